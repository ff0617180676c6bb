/*
 * Wires a wallet button to onViewClicked(View), with debouncing. The tapped view is passed so the
 * activity can tell which button was used.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WalletSecondButtonClickListener extends DebouncingOnClickListener {
    final MyWalletActivity_ViewBinding binding;

    final MyWalletActivity activity;

    WalletSecondButtonClickListener(MyWalletActivity_ViewBinding myWalletActivity_ViewBinding, MyWalletActivity myWalletActivity) {
        this.binding = myWalletActivity_ViewBinding;
        this.activity = myWalletActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
