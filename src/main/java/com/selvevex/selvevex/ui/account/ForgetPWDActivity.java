/*
 * Resets a password with two requests on the same handler. Tapping the captcha link checks the
 * phone format and asks for an SMS code, and the next button sends the phone, new password and
 * code. The phone watcher and the eye-icon listener reach this activity's fields directly.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.FormatValidator;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.UserApi;

/**
 * Resets a forgotten password with an SMS captcha.
 */
public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener {
    EditText etPhone, etIdCode, etPassword;
    ImageView ivPassword;
    TextView tvIdCode;
    boolean passwordVisible = true;

    final Handler handler = new ForgetPWDHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.forget_pwd);
        setContentView(R.layout.activity_forget_pwd);
        etPhone = findViewById(R.id.et_phone);
        etIdCode = findViewById(R.id.et_idcode);
        etPassword = findViewById(R.id.et_pwd);
        ivPassword = findViewById(R.id.iv_pwd);
        tvIdCode = findViewById(R.id.tv_idcode);
        etPhone.addTextChangedListener(new ForgetPWDPhoneWatcher(this));
        ivPassword.setOnClickListener(new ForgetPWDPasswordToggleListener(this));
        tvIdCode.setOnClickListener(this);
        // This comes after setOnClickListener, which would otherwise make the view clickable; the
        // captcha link stays inactive until something makes it clickable again.
        tvIdCode.setClickable(false);
        findViewById(R.id.ibt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString();
        // Every view except the captcha link, in practice the next button, submits the reset
        // without a local format check.
        if (v.getId() != R.id.tv_idcode) {
            showLoading();
            UserApi.resetPassword(handler, phone, etPassword.getText().toString(), etIdCode.getText().toString());
        } else if (!FormatValidator.isMobileNumber(phone) && !FormatValidator.isPhoneNumber(phone)) {
            showMessage(getString(R.string.phone_fromat_error));
        } else {
            showLoading();
            UserApi.sendForgotPwdCaptcha(handler, phone);
        }
    }
}
