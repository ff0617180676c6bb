/*
 * Logs in with a phone number and an SMS captcha. Typing in the phone field goes to a watcher
 * built on this activity, while the captcha text starts unclickable. A captcha tap sends message
 * 1001 with the phone to aliasHandler and requests the captcha. The login button checks the phone
 * format before logging in, and replies from both UserApi calls arrive on the one handler.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.FormatValidator;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.UserApi;

/**
 * SMS quick login: a captcha is sent to the phone, and phone plus captcha log in.
 */
public class RapidEnrollmentActivity extends BaseActivity implements View.OnClickListener {
    EditText etPhone, etIdCode;
    TextView tvIdCode;
    String phone;

    final Handler handler = new RapidEnrollmentHandler(this);
    final Handler aliasHandler = new RapidEnrollmentAliasHandler(this);
    final TagAliasCallback tagAliasCallback = new RapidEnrollmentTagAliasCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.rapid_login);
        setContentView(R.layout.activity_rapid_enrollment);
        etPhone = findViewById(R.id.et_phone);
        etIdCode = findViewById(R.id.et_idcode);
        tvIdCode = findViewById(R.id.tv_idcode);
        etPhone.addTextChangedListener(new RapidEnrollmentPhoneWatcher(this));
        tvIdCode.setOnClickListener(this);
        // Starts unclickable, so taps on the captcha text do nothing until clickability is
        // switched on again.
        tvIdCode.setClickable(false);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the captcha text is treated as the login button, since only these
        // two views get this listener.
        if (v.getId() == R.id.tv_idcode) {
            phone = etPhone.getText().toString();
            // The raw phone text goes both to aliasHandler as message 1001 and to the captcha
            // request.
            aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, phone));
            showLoading();
            UserApi.sendLoginCaptcha(handler, phone);
        } else {
            phone = etPhone.getText().toString();
            // Passing either FormatValidator check is enough. Only when both checks fail is the
            // error shown, and then no request is sent.
            if (!FormatValidator.isMobileNumber(phone) && !FormatValidator.isPhoneNumber(phone)) {
                showMessage(getString(R.string.phone_fromat_error));
                return;
            }
            showLoading();
            UserApi.loginByCaptcha(handler, phone, etIdCode.getText().toString());
        }
    }
}
