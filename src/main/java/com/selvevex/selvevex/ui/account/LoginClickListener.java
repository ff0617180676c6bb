/*
 * Checks LoginActivity's form and, when both fields hold text, hides the keyboard, shows progress
 * and starts the login request with the activity's handler for the reply.
 */
package com.selvevex.selvevex.ui.account;

import android.view.View;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.client.UserApi;

import org.apache.commons.lang3.StringUtils;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The user name is trimmed but the password is not, so a password of only spaces passes
        // the empty check below and is sent as typed.
        activity.userName = activity.etUserName.getText().toString().trim();
        activity.password = activity.etPassword.getText().toString();
        // Only the first missing field is reported; with both empty the user name message wins.
        if (StringUtils.isEmpty(activity.userName)) {
            activity.showToast(R.string.usr_name);
        } else if (StringUtils.isEmpty(activity.password)) {
            activity.showToast(R.string.usr_pwd);
        } else {
            activity.hideKeyboard();
            activity.showProgress();
            UserApi.login(activity.userName, activity.password, activity.handler);
        }
    }
}
