/*
 * Handles the password-change reply: it always hides the loading indicator, then closes the screen
 * on success or shows the server's text on failure.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Handler;
import android.os.Message;

class ChangePWDHandler extends Handler {
    final ChangePWDActivity activity;

    ChangePWDHandler(ChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissLoading();
        // arg1 == 1 marks success; the toast is shown before finish() so it is still raised from a
        // live activity.
        if(msg.arg1 == 1) {
            this.activity.showMessage("修改成功");
            this.activity.finish();
        } else {
            // A failure message must carry a non-null obj, because its text is read with
            // toString().
            this.activity.showMessage(msg.obj.toString());
        }
        super.handleMessage(msg);
    }
}
