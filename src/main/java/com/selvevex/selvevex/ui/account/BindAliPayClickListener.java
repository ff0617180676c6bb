/*
 * Forwards each click to BindAliPayActivity.onViewClicked through ButterKnife's debouncing
 * listener, which ignores repeat clicks until it re-enables itself on the main thread.
 */
package com.selvevex.selvevex.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindAliPayClickListener extends DebouncingOnClickListener {
    final BindAliPayActivity_ViewBinding binding;
    final BindAliPayActivity activity;

    BindAliPayClickListener(BindAliPayActivity_ViewBinding binding, BindAliPayActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked();
    }
}
