/*
 * Handles the JPush result of setting the tag and alias for LoginActivity: success and unknown
 * codes are only logged, while code 6002, a timeout, schedules a retry.
 */
package com.selvevex.selvevex.ui.account;

import cn.jpush.android.api.TagAliasCallback;

import com.selvevex.selvevex.AppLog;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {

    final LoginActivity activity;
    TagAliasResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                AppLog.info("Set tag and alias success");
                break;
            case 6002:
                AppLog.info("Failed to set alias and tags due to timeout. Try again after 60s.");
                // Sends message 1001 with the alias as obj to aliasHandler after 1000 * 60 = 60000
                // ms, one minute as the log says; the message carries only the alias, not the
                // tags.
                activity.aliasHandler.sendMessageDelayed(activity.aliasHandler.obtainMessage(1001, alias), 1000 * 60);
                break;
            default:
                AppLog.info("Failed with errorCode = " + code);
        }
    }
}
