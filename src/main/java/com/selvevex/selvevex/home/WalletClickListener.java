/*
 * Opens the wallet screen from the home page shortcut, with no extras, using the controller's
 * activity both to build and to start the intent.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.MyWalletActivity;

/**
 * Home shortcut: the wallet.
 */
class WalletClickListener implements View.OnClickListener {
    final HomePageController owner;

    WalletClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, MyWalletActivity.class);
        owner.activity.startActivity(intent);
    }
}
