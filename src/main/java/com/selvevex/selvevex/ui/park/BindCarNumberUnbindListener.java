/*
 * Click handler on the unbind control; it only calls the activity's hideKeyboard.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;

class BindCarNumberUnbindListener implements View.OnClickListener {

    final BindCarNumberActivity activity;

    BindCarNumberUnbindListener(BindCarNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
