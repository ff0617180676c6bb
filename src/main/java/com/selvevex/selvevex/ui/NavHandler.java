/*
 * Handles the navigation screen's messages. Code 205 requests reserved-space info with replies
 * going to unlockHandler, and code 206 passes the arg1 and obj text to applyBanners.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.AppLog;

class NavHandler extends Handler {
    final ZTNavigationActivity activity;

    NavHandler(ZTNavigationActivity ztNavigationActivity) {
        this.activity = ztNavigationActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The progress indicator is dismissed before the switch, so it closes for any what
            // code.
            activity.dismissProgress();
            switch (msg.what) {
                case 205:
                    activity.parkDataLoader.getReserveSpaceInfo(activity.unlockHandler);
                    break;
                case 206:
                    activity.applyBanners(msg.arg1, msg.obj.toString());
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
