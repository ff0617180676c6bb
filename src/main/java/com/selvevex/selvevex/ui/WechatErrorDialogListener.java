/*
 * Handles the first listener slot of the WeChat-pay error ConfirmDialog that PayParkResultHandler
 * shows for message 304; a click only cancels the dialog.
 */
package com.selvevex.selvevex.ui;

import android.content.DialogInterface;

class WechatErrorDialogListener implements DialogInterface.OnClickListener {
    final PayParkResultHandler payHandler;

    WechatErrorDialogListener(PayParkResultHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
