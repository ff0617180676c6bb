/*
 * Opens RegisterActivity from the login screen, and leaves login open underneath so Back returns
 * to it.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
    }
}
