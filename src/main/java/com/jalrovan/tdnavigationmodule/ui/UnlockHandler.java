/*
 * Handles lock-state messages for TDMapViewActivity and always hides its loading indicator first,
 * even for other message codes.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.AppLog;

/**
 * 206: show the space's lock state; 205 (unlocked): fetch the lock state again.
 */
class UnlockHandler extends Handler {
    final TDMapViewActivity activity;

    UnlockHandler(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            activity.hideLoading();
            switch (msg.what) {
                case 205:
                    activity.carService.getReserveSpaceInfo(this);
                    break;
                case 206:
                    activity.updateUnlockState(msg.arg1, msg.obj.toString());
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
