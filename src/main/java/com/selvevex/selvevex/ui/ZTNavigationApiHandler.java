/*
 * Reacts only to the map-data reply. A good reply hands the parsed road network to the presenter,
 * and a bad one shows its text. In both cases navigation is initialised afterwards.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.jalrovan.tdnavigationmodule.util.MessageUtils;
import com.selvevex.selvevex.AppLog;

/**
 * Reply of getMapData (230): the park's road network, then navigation starts, with or without it.
 */
class ZTNavigationApiHandler extends Handler {
    final ZTNavigationActivity activity;

    ZTNavigationApiHandler(ZTNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Messages with any other code are ignored.
            if (msg.what == 230) {
                if (msg.arg1 == 1) {
                    // The route is loaded before initNavigation, so the network is in place when
                    // navigation starts.
                    activity.naviPresenter.loadRoute(JSONObject.parseObject(msg.obj.toString()));
                } else {
                    MessageUtils.show(activity, String.valueOf(msg.obj));
                }
                // Without the park's roads (a roadside park) it guides to the passed coordinates.
                activity.initNavigation();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
