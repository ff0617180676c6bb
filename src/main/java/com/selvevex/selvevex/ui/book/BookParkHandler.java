/*
 * Receives replies for BookParkActivity, dismisses the progress first, and dispatches by message
 * code.
 */
package com.selvevex.selvevex.ui.book;

import android.os.Handler;
import android.os.Message;

/**
 * Replies for booking a space: the user's plates (900) and the booking (208).
 */
class BookParkHandler extends Handler {
    final BookParkActivity activity;

    BookParkHandler(BookParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Progress is dismissed for every message, including codes not handled below.
        activity.dismissProgress();
        String text = String.valueOf(msg.obj);
        switch (msg.what) {
            case 900:
                // arg1 of 1 means success, and obj then holds the data to show; otherwise obj is
                // the text for the toast.
                if (msg.arg1 == 1) {
                    activity.showParkInfo(text);
                } else {
                    activity.showToast(text);
                }
                break;
            case 208:
                // Booking replies pass their status and text on unchanged, so the activity decides
                // what success means.
                activity.onBookResult(msg.arg1, text);
                break;
        }
    }
}
