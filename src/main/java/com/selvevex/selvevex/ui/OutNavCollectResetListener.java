/*
 * Clears the point collection of OutNavigationActivity by writing its fields directly.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

/**
 * Clears the count and collected points and resets the label; the collecting flag is left as is.
 */
class OutNavCollectResetListener implements View.OnClickListener {
    final OutNavigationActivity activity;

    OutNavCollectResetListener(OutNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.collectCount = 0;
        activity.collectedPoints.clear();
        // Collecting may still be on, so the count of the next fix starts again at 1.
        activity.tvCollectState.setText("采集开始");
    }
}
