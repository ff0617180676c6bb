/*
 * Shows the white user icon on the login screen while the user field has focus, and switches it to
 * the grey icon when focus leaves.
 */
package com.selvevex.selvevex.ui.account;

import android.view.View;

import com.selvevex.selvevex.R;

class LoginUserFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginUserFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.ivUser.setImageResource(R.drawable.login_icon_user_white);
        } else {
            this.activity.ivUser.setImageResource(R.drawable.login_icon_user_grey);
        }

    }
}
