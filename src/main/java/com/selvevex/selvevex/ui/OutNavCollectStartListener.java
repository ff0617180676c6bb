/*
 * Switches point collection on in OutNavigationActivity, so from then on every successful fix that
 * reaches its collect method is recorded.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

/**
 * Start button: sets status 1 and marks collection as running.
 */
class OutNavCollectStartListener implements View.OnClickListener {
    final OutNavigationActivity activity;

    OutNavCollectStartListener(OutNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

            activity.routeState = 1;
            activity.collecting = true;
    }
}
