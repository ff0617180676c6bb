/*
 * Confirm button of the cancel-fee dialog: shows the loading state, then asks to cancel the
 * reservation of owner.selectedBanner; DataHandler gets the reply and hides the loading again.
 */
package com.selvevex.selvevex.home;

import android.content.DialogInterface;

/**
 * Cancels the selected reservation after the fee was shown.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final HomePageController owner;

    CancelConfirmListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.showLoading();
        owner.homeRequest.cancelReserve(owner.selectedBanner.getId(), owner.dataHandler);
        dialog.dismiss();
    }
}
