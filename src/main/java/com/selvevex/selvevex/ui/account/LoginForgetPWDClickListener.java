/*
 * Opens ForgetPWDActivity from the login screen, without finishing it, so Back returns to login.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

class LoginForgetPWDClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetPWDClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ForgetPWDActivity.class));
    }
}
