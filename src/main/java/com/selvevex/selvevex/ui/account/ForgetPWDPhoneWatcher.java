/*
 * Turns the captcha button on or off as the phone field changes. While the text is neither a
 * mobile number nor a phone number, tvIdCode is not clickable and uses the plain colour and
 * background; once either check passes, it becomes clickable and uses the accent look.
 */
package com.selvevex.selvevex.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.FormatValidator;

class ForgetPWDPhoneWatcher implements TextWatcher {
    final ForgetPWDActivity activity;

    ForgetPWDPhoneWatcher(ForgetPWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke, so deleting one digit from a valid number turns the button
        // off again.
        if(!FormatValidator.isMobileNumber(s.toString()) && !FormatValidator.isPhoneNumber(s.toString())) {
            this.activity.tvIdCode.setClickable(false);
            this.activity.tvIdCode.setTextColor(this.activity.getResources().getColor(R.color.text_color));
            this.activity.tvIdCode.setBackgroundResource(R.drawable.bg_identify_code_pres);
        } else {
            this.activity.tvIdCode.setClickable(true);
            this.activity.tvIdCode.setTextColor(this.activity.getResources().getColor(R.color.text_acc_color));
            this.activity.tvIdCode.setBackgroundResource(R.drawable.bg_identify_code_normal);
        }

    }

    /**
     * Only onTextChanged does any work; the other two callbacks stay empty because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
