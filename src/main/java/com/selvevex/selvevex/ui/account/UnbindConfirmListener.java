/*
 * Runs the confirm button of the unbind dialog. It closes the dialog, clears the activity's
 * isBinding flag, shows loading, and sends an empty Alipay user id through PaymentService. The
 * reply goes to the activity's handler.
 */
package com.selvevex.selvevex.ui.account;

import android.content.DialogInterface;

import com.selvevex.selvevex.datatransfer.client.PaymentService;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final AlipayClickListener owner;

    UnbindConfirmListener(AlipayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The flag is cleared before the request is sent, so it reads false while the reply is
        // still pending.
        this.owner.activity.isBinding = false;
        this.owner.activity.showLoading();

        PaymentService.setAlipayUserId(this.owner.activity.handler, "");
    }
}
