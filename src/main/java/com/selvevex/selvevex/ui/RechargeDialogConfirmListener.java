package com.selvevex.selvevex.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm button of the recharge dialog that BalanceHandler shows. It opens MyWalletActivity
 * through the owning handler's activity.
 */
class RechargeDialogConfirmListener implements DialogInterface.OnClickListener {
    final BalanceHandler owner;

    RechargeDialogConfirmListener(BalanceHandler balanceHandler) {
        this.owner = balanceHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //充值
        Intent recharge = new Intent(owner.activity,
                MyWalletActivity.class);
        owner.activity.startActivity(recharge);
        // The dialog is cancelled after startActivity so it does not remain over the Functions
        // screen.
        dialog.cancel();
    }
}
