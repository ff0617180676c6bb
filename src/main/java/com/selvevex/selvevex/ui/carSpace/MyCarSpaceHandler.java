/*
 * Routes every MyCarSpaceActivity reply. Loading is hidden first, any arg1 other than 1 shows obj
 * as a toast, code 226 goes to showSpaces, and every other successful code reloads the list.
 */
package com.selvevex.selvevex.ui.carSpace;

import android.os.Handler;
import android.os.Message;

/**
 * List, publish and release answer 226; cancel (228) and delete (229) load the list again.
 */
class MyCarSpaceHandler extends Handler {
    final MyCarSpaceActivity activity;

    MyCarSpaceHandler(MyCarSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        if (msg.arg1 != 1) {
            activity.showToast(String.valueOf(msg.obj));
        } else if (msg.what == 226) {
            activity.showSpaces(String.valueOf(msg.obj));
        } else {
            activity.loadSpaces();
        }
    }
}
