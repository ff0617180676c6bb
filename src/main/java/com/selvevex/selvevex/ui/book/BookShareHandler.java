/*
 * Dispatches replies for BookShareParkActivity after dismissing its progress. Code 900 shows the
 * user info on success and a toast otherwise. Code 208 passes the booking status and text on
 * unchanged.
 */
package com.selvevex.selvevex.ui.book;

import android.os.Handler;
import android.os.Message;

/**
 * Replies for booking a shared space: the user's plates (900) and the booking (208).
 */
class BookShareHandler extends Handler {
    final BookShareParkActivity activity;

    BookShareHandler(BookShareParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        String text = String.valueOf(msg.obj);
        switch (msg.what) {
            case 900:
                // Only arg1 of 1 counts as success; obj then carries the data rather than an error
                // message.
                if (msg.arg1 == 1) {
                    activity.showUserInfo(text);
                } else {
                    activity.showToast(text);
                }
                break;
            case 208:
                activity.onBookResult(msg.arg1, text);
                break;
        }
    }
}
