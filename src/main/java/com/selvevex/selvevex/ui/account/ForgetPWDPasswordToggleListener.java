/*
 * Switches how the ForgetPWDActivity password field shows its text on each tap of the eye icon. It
 * reads and flips the activity's passwordVisible flag and swaps the icon to match.
 */
package com.selvevex.selvevex.ui.account;

import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import com.selvevex.selvevex.R;

class ForgetPWDPasswordToggleListener implements View.OnClickListener {
    final ForgetPWDActivity activity;

    ForgetPWDPasswordToggleListener(ForgetPWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If passwordVisible is true, the flag is cleared and the field shows its characters
        // through HideReturnsTransformationMethod. Otherwise the flag is set and the input type
        // becomes a text password, so taps alternate between the two branches.
        if(this.activity.passwordVisible) {
            this.activity.passwordVisible = false;
            this.activity.ivPassword.setImageResource(R.drawable.ic_login_btn_password_visible);
            this.activity.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.passwordVisible = true;
            this.activity.ivPassword.setImageResource(R.drawable.ic_login_btn_password_unvisible);
            this.activity.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }
}
