/*
 * Handles the withdrawal reply on the main thread: the loading is always cleared, then only
 * message 231 is acted on, with arg1 1 as success.
 */
package com.selvevex.selvevex.ui.money;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.R;

/**
 * Withdraw reply (231): success closes the screen, a failure shows the server's text.
 */
class GetCashHandler extends Handler {
    final GetCashActivity activity;

    GetCashHandler(GetCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, so the loading shown before the request is cleared even when the
        // what code is not 231.
        activity.hideLoading();
        if (msg.what == 231) {
            if (msg.arg1 == 1) {
                activity.showToast(activity.getString(R.string.get_cash_success));
                activity.finish();
            } else {
                activity.showToast(String.valueOf(msg.obj));
            }
        }
    }
}
