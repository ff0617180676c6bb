/*
 * Handler for the bind-car replies. It always hides the loading indicator first. Any reply whose
 * arg1 is not 1 shows msg.obj as a toast, whatever its what. Only successful replies reach the 900
 * and 209 branches.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;

/**
 * 900: the user's plates, then the bind-car dialog; 209: result of marking the space.
 */
class BindCarHandler extends Handler {
    final TDMapViewActivity activity;

    BindCarHandler(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            activity.hideLoading();
            // The arg1 check comes before the what checks, so a failed 900 reply never reaches
            // loadCarInfos.
            if (msg.arg1 != 1) {
                activity.showToast(String.valueOf(msg.obj));
            } else if (msg.what == 900) {
                activity.loadCarInfos((String) msg.obj);
            } else if (msg.what == 209) {
                activity.showToast(activity.getString(R.string.bind_car_success));
            }
        } catch (Exception e) {
            // Exceptions are logged rather than rethrown, so a bad reply cannot end the main
            // thread.
            AppLog.logException(e);
        }
    }
}
