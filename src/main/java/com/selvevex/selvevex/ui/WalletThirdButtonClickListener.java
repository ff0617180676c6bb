/*
 * Wires another wallet button to the same onViewClicked(View) overload, with debouncing. The
 * tapped view is the only thing that tells this button apart there.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WalletThirdButtonClickListener extends DebouncingOnClickListener {
    final MyWalletActivity_ViewBinding binding;

    final MyWalletActivity activity;

    WalletThirdButtonClickListener(MyWalletActivity_ViewBinding myWalletActivity_ViewBinding, MyWalletActivity myWalletActivity) {
        this.binding = myWalletActivity_ViewBinding;
        this.activity = myWalletActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
