/*
 * Handles the negative choice of the cancel-fee dialog. It only dismisses the dialog; the booking
 * and selectedRecord stay as they are and no request is sent.
 */
package com.selvevex.selvevex.ui.book;

import android.content.DialogInterface;

/**
 * Keeps the booking: closes the fee dialog only.
 */
class FeeCancelListener implements DialogInterface.OnClickListener {
    final BookRecordActivity activity;

    FeeCancelListener(BookRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
