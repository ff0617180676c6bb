/*
 * Opens RapidEnrollmentActivity from the login screen. Login stays on the back stack because it is
 * not finished.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

class LoginRapidEnrollClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRapidEnrollClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, RapidEnrollmentActivity.class));
    }
}
