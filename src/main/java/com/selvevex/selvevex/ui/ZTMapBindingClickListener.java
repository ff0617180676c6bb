/*
 * Forwards a click on the bound view to ZTMapActivity.startNavigation, passing that view.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "Go here" on the park map.
 */
class ZTMapBindingClickListener extends DebouncingOnClickListener {
    final ZTMapActivity_ViewBinding binding;

    final ZTMapActivity activity;

    ZTMapBindingClickListener(ZTMapActivity_ViewBinding binding, ZTMapActivity ztMapActivity) {
        this.binding = binding;
        this.activity = ztMapActivity;
    }

    /**
     * DebouncingOnClickListener is ButterKnife's base class, which calls doClick in place of
     * onClick.
     */
    @Override
    public void doClick(View view) {
        activity.startNavigation(view);
    }
}
