/*
 * Runs the JPush alias call for RegisterActivity on message 1001, using the alias String in
 * msg.obj. It logs every other what value.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.selvevex.selvevex.AppLog;

class RegisterAliasHandler extends Handler {
    final RegisterActivity activity;

    RegisterAliasHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1001:
                AppLog.info("Set alias in handler.");
                // Tags are null; the result goes to the activity's tagAliasCallback, which on a
                // 6002 timeout posts 1001 here again after 60 seconds.
                JPushInterface.setAliasAndTags(this.activity.getApplicationContext(), (String)msg.obj, null, this.activity.tagAliasCallback);
                break;
            default:
                AppLog.info("Unhandled msg - " + msg.what);
        }

    }
}
