package com.selvevex.selvevex.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the recharge dialog that BalanceHandler shows. It only cancels the dialog, and
 * the user stays on the Functions screen.
 */
class RechargeDialogCancelListener implements DialogInterface.OnClickListener {
    final BalanceHandler owner;

    RechargeDialogCancelListener(BalanceHandler balanceHandler) {
        this.owner = balanceHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
