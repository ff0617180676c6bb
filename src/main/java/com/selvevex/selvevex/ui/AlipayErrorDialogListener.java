/*
 * Handles the first listener slot of the Alipay error ConfirmDialog that PayParkResultHandler
 * shows for message 303; a click only cancels the dialog.
 */
package com.selvevex.selvevex.ui;

import android.content.DialogInterface;

class AlipayErrorDialogListener implements DialogInterface.OnClickListener {
    final PayParkResultHandler payHandler;

    AlipayErrorDialogListener(PayParkResultHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
