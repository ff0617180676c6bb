/*
 * Handles the positive choice of the cancel-fee dialog. It closes the dialog and sends the cancel
 * for selectedRecord, which BookRecordItemListener set earlier, to the activity's handler.
 */
package com.selvevex.selvevex.ui.book;

import android.content.DialogInterface;

/**
 * Confirms cancelling the selected booking after its fee is shown.
 */
class FeeConfirmListener implements DialogInterface.OnClickListener {
    final BookRecordActivity activity;

    FeeConfirmListener(BookRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showLoading();
        activity.bookingService.cancelReserve(activity.selectedRecord.getId(), activity.handler);
    }
}
