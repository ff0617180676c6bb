/*
 * Sets up the nickname screen and hands every action to small listener classes. Each listener
 * receives this activity and reads or writes its package-private fields directly, and the reply to
 * the save request is handled through the handler field.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;

/**
 * Changes the nickname; the input area shows once the edit icon is tapped.
 */
public class NickNameActivity extends BaseActivity {
    EditText nickNameInput;
    ImageView editIcon;
    View editLayout;
    String nickName;

    /**
     * It is created while the activity is built on the main thread, so its messages are handled
     * there; the listeners reach it through their activity reference.
     */
    final Handler handler = new NickNameResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.nickname_title);
        setContentView(R.layout.activity_nick_name);
        nickNameInput = findViewById(R.id.et_nickname);
        editIcon = findViewById(R.id.iv_edit);
        editLayout = findViewById(R.id.ll_edit);
        editIcon.setOnClickListener(new NickNameEditClickListener(this));
        findViewById(R.id.iv_clear).setOnClickListener(new NickNameClearClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new NickNameSaveClickListener(this));
    }
}
