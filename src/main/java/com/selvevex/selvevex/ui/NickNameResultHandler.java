/*
 * Handles the modify-nickname reply. It hides the loading indicator first. If arg1 is 1, it shows
 * a success toast, broadcasts an avatar-refresh action and closes the screen. Otherwise it shows a
 * failure toast and the screen stays open.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.R;

class NickNameResultHandler extends Handler {
    final NickNameActivity activity;

    NickNameResultHandler(NickNameActivity nickNameActivity) {
        this.activity = nickNameActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.dismissLoading();
        if (message.arg1 == 1) {
            activity.showToast(activity
                    .getString(R.string.modify_success));
            Intent refreshAvatar = new Intent();
            // Receivers must register this exact action string, spelled as it stands.
            refreshAvatar.setAction("REFRSH_AVATAR_ACTION");
            activity.sendBroadcast(refreshAvatar);
            activity.finish();

        } else {
            activity.showToast(activity.getString(R.string.modify_fail));
        }

        super.handleMessage(message);
    }
}
