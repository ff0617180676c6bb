/*
 * Shows the white password icon on the login screen while the password field has focus, and the
 * grey one after it loses focus.
 */
package com.selvevex.selvevex.ui.account;

import android.view.View;

import com.selvevex.selvevex.R;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.ivPassword.setImageResource(R.drawable.login_icon_password_white);
        } else {
            this.activity.ivPassword.setImageResource(R.drawable.login_icon_password_grey);
        }

    }
}
