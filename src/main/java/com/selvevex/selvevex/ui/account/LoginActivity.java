/*
 * Collects credentials through focus and click listeners that each receive this activity.
 * updateUserInfo takes a login result, stores the session, and passes the phone to the alias
 * handler for push registration before moving on to the main screen.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.domain.User;

/**
 * Password login; links lead to registration, password reset, SMS login and navigation.
 */
public class LoginActivity extends BaseActivity {
    EditText etUserName, etPassword;
    ImageView ivUser, ivPassword;
    String userName, password;

    final Handler handler = new LoginHandler(this);
    final Handler aliasHandler = new LoginAliasHandler(this);
    /**
     * The callback for the push SDK's tag and alias call; it also receives this activity.
     */
    final TagAliasCallback tagAliasCallback = new TagAliasResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        ivUser = findViewById(R.id.iv_user);
        ivPassword = findViewById(R.id.iv_password);
        etUserName.setOnFocusChangeListener(new LoginUserFocusListener(this));
        etPassword.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.tv_register).setOnClickListener(new LoginRegisterClickListener(this));
        findViewById(R.id.tv_forget_pwd).setOnClickListener(new LoginForgetPWDClickListener(this));
        findViewById(R.id.tv_rapid_login).setOnClickListener(new LoginRapidEnrollClickListener(this));
        findViewById(R.id.tv_navigation).setOnClickListener(new NavigationClickListener(this));
    }

    /**
     * status 1: response is the user with its token, which is kept; the phone becomes the push
     * alias and the main screen opens. Otherwise response is the error text.
     */
    void updateUserInfo(int status, String response) {
        if (status != 1) {
            showMessage(response);
            return;
        }
        // The JSON field names must match User's properties. fastjson leaves unmatched properties
        // unset, so a missing token would reach the store as null.
        User user = JSON.parseObject(response, User.class);
        // Both values are stored before the main screen starts, so the session is already in place
        // when it opens.
        PreferenceStore.getInstance().put("JWT", user.getJwt());
        PreferenceStore.getInstance().put("USER", user.getPhone());
        // Message 1001 carries the phone as obj. The handler processes it only after this method
        // returns, so the main screen starts before the alias is set.
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, user.getPhone()));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes login from the back stack, so pressing Back on the main screen does
        // not return here.
        finish();
    }
}
