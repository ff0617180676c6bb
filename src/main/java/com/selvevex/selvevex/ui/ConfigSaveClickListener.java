/*
 * Wires the config screen's save button to ConfigActivity.savaAction.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Extending the butterknife debouncing base drops quick repeat taps before doClick runs, so one
 * burst of taps saves once.
 */
class ConfigSaveClickListener extends DebouncingOnClickListener {
    final ConfigActivity_ViewBinding binding;

    final ConfigActivity activity;

    ConfigSaveClickListener(ConfigActivity_ViewBinding configActivity_ViewBinding, ConfigActivity configActivity) {
        this.binding = configActivity_ViewBinding;
        this.activity = configActivity;
    }

    @Override
    public void doClick(View view) {
        activity.savaAction();
    }
}
