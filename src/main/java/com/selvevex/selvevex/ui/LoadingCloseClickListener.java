/*
 * Closes LoadingActivity when its close view is tapped.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

class LoadingCloseClickListener implements View.OnClickListener {
    final LoadingActivity activity;

    LoadingCloseClickListener(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
