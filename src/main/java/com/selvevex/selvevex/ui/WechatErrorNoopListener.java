/*
 * Fills the second listener slot of the WeChat-pay error ConfirmDialog that PayParkResultHandler
 * shows; its onClick does nothing at all.
 */
package com.selvevex.selvevex.ui;

import android.content.DialogInterface;

class WechatErrorNoopListener implements DialogInterface.OnClickListener {
    final PayParkResultHandler payHandler;

    WechatErrorNoopListener(PayParkResultHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
