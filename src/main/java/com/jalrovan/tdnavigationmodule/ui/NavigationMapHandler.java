/*
 * Handles replies posted to the map screen. Only what 10 is acted on, and it goes on to set up the
 * floor chooser and load from the intent even when arg1 reports a failure, after showing that
 * message.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.AppLog;

/**
 * Reply of MapApi.getNavigationMap (what 10): the park's map is known, so the map screen sets up
 * its floor chooser and view and loads the map.
 */
class NavigationMapHandler extends Handler {
    final TDMapViewActivity activity;

    NavigationMapHandler(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // The loading indicator is hidden for every message, including ones other than 10.
            activity.hideLoading();
            if (msg.what == 10) {
                if (msg.arg1 != 1) {
                    activity.showToast(String.valueOf(msg.obj));
                }
                // The floor chooser is set up before initFromIntent, which loads the map.
                activity.initFloorChooser();
                activity.initFromIntent();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
