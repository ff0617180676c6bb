/*
 * Hides the loading state, then hands the result code and the response text to the controller,
 * which decides between success and failure; a null obj arrives as "null".
 */
package com.selvevex.selvevex.home;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the parked-space lookup by plate (201) for find-car.
 */
class PlateHandler extends Handler {
    final HomePageController owner;

    PlateHandler(HomePageController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.hideLoading();
        owner.handleLocateResult(msg.arg1, String.valueOf(msg.obj));
    }
}
