/*
 * Wires the navigation screen's unlock button to ZTNavigationActivity.unlock and passes the tapped
 * view along.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The butterknife debouncing base drops quick repeat taps, so one burst sends one unlock call.
 */
class NavUnlockClickListener extends DebouncingOnClickListener {
    final ZTNavigationActivity_ViewBinding binding;

    final ZTNavigationActivity activity;

    NavUnlockClickListener(ZTNavigationActivity_ViewBinding binding, ZTNavigationActivity ztNavigationActivity) {
        this.binding = binding;
        this.activity = ztNavigationActivity;
    }

    @Override
    public void doClick(View view) {
        activity.unlock(view);
    }
}
