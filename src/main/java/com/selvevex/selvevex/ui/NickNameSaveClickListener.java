/*
 * Saves the typed nickname when the save button is tapped. Input over the length limit is rejected
 * locally, and anything else is sent through UserApi, with the reply going to the activity's
 * handler.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.client.UserApi;

class NickNameSaveClickListener implements View.OnClickListener {
    final NickNameActivity activity;

    NickNameSaveClickListener(NickNameActivity nickNameActivity) {
        this.activity = nickNameActivity;
    }

    @Override
    public void onClick(View view) {
        //保存 昵称信息
        activity.nickName = activity.nickNameInput.getText().toString();
        AppLog
                .info("nickname------------------------" + activity.nickName);
        // Example: 18 characters pass and 19 are rejected with a toast. An empty input passes and
        // is sent.
        if (activity.nickName.length() > 18) {
            activity.showToast(activity
                    .getString(R.string.nickname_limit));
            return;
        }
        // Loading is shown before the request. The handler that receives the reply is expected to
        // dismiss it.
        activity.showLoading();
        UserApi.modifyNickname(activity.handler,
                activity.nickName);

    }
}
