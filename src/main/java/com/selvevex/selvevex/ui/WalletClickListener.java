/*
 * Opens MyWalletActivity from the Functions screen when tapped. The activity reference is used
 * only to build and start the intent.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.view.View;

class WalletClickListener implements View.OnClickListener {
    final FunctionsActivity activity;

    WalletClickListener(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void onClick(View view) {
        //我的钱包
        Intent intentWallet = new Intent(activity,
                MyWalletActivity.class);
        activity.startActivity(intentWallet);
    }
}
