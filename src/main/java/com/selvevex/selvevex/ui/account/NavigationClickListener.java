/*
 * Opens OutNavigationActivity from the login screen on a tap, without finishing LoginActivity, so
 * it stays beneath the new screen.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.OutNavigationActivity;

class NavigationClickListener implements View.OnClickListener {

    final LoginActivity activity;

    NavigationClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, OutNavigationActivity.class));
    }
}
