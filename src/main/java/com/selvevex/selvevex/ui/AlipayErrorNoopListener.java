/*
 * Fills the second listener slot of the Alipay error ConfirmDialog that PayParkResultHandler
 * shows; its onClick does nothing at all.
 */
package com.selvevex.selvevex.ui;

import android.content.DialogInterface;

class AlipayErrorNoopListener implements DialogInterface.OnClickListener {
    final PayParkResultHandler payHandler;

    AlipayErrorNoopListener(PayParkResultHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
