/*
 * Handles booking-record replies for BookRecordActivity by message code and hides the loading
 * state for each one. A successful fee lookup opens the fee dialog, whose confirm button starts
 * the cancel. A successful cancel reloads the records, and any failure shows obj as a toast.
 */
package com.selvevex.selvevex.ui.book;

import android.os.Handler;
import android.os.Message;

/**
 * Replies for the booking records: the page (212), the cancel fee (217) and the cancel (211).
 */
class BookRecordHandler extends Handler {
    final BookRecordActivity activity;

    BookRecordHandler(BookRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so unknown codes still clear the loading state.
        activity.hideLoading();
        String text = String.valueOf(msg.obj);
        switch (msg.what) {
            case 212:
                activity.onRecordsLoaded(msg.arg1, text);
                break;
            case 217:
                if (msg.arg1 == 1) {
                    activity.showFeeDialog(text);
                } else {
                    activity.showToast(text);
                }
                break;
            case 211:
                if (msg.arg1 == 1) {
                    // After a cancel the whole record list is fetched again; no single row is
                    // removed.
                    activity.reloadRecords();
                } else {
                    activity.showToast(text);
                }
                break;
        }
    }
}
