/*
 * Wires a wallet button to the no-argument onViewClicked, with debouncing so a burst of taps makes
 * one call.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WalletButtonClickListener extends DebouncingOnClickListener {
    final MyWalletActivity_ViewBinding binding;

    final MyWalletActivity activity;

    WalletButtonClickListener(MyWalletActivity_ViewBinding myWalletActivity_ViewBinding, MyWalletActivity myWalletActivity) {
        this.binding = myWalletActivity_ViewBinding;
        this.activity = myWalletActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
