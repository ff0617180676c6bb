/*
 * Sends the old and new passwords to the server exactly as typed when submit is pressed. No local
 * check is made, and ChangePWDHandler handles the result.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.UserApi;

/**
 * Changes the password: the old one and a new one.
 */
public class ChangePWDActivity extends BaseActivity implements View.OnClickListener {
    EditText etOldPassword, etNewPassword;

    /**
     * It is created during construction on the main thread, so its replies are handled there.
     */
    final Handler handler = new ChangePWDHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.change_pwd);
        setContentView(R.layout.activity_change_pwd);
        etOldPassword = findViewById(R.id.et_old_pwd);
        etNewPassword = findViewById(R.id.et_new_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        // Empty fields are sent as empty strings, which leaves validation to the server.
        UserApi.modifyPassword(handler, etOldPassword.getText().toString(), etNewPassword.getText().toString());
    }
}
