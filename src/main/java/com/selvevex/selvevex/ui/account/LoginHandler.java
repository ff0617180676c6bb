/*
 * Handles login replies: it always hides the loading indicator, then for what 902 passes arg1 and
 * the text of obj to LoginActivity.updateUserInfo.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        this.activity.dismissLoading();
        switch(msg.what) {
            // With what 902, msg.obj must be non-null because it is converted with toString(). All
            // other codes only hide the loading indicator.
            case 902:
                this.activity.updateUserInfo(msg.arg1, msg.obj.toString());
                break;
            default:
                ;
        }

    }
}
