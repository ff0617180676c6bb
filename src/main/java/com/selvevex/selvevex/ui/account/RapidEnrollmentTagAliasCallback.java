/*
 * Receives the JPush alias result for quick login. Code 0 and unknown codes are only logged. Code
 * 6002 is treated as a timeout: the same alias is posted back to the activity's aliasHandler as
 * message 1001 after 60000 ms, so the call repeats once a minute for as long as 6002 keeps coming
 * back.
 */
package com.selvevex.selvevex.ui.account;

import cn.jpush.android.api.TagAliasCallback;

import com.selvevex.selvevex.AppLog;

import java.util.Set;

class RapidEnrollmentTagAliasCallback implements TagAliasCallback {
    final RapidEnrollmentActivity activity;

    RapidEnrollmentTagAliasCallback(RapidEnrollmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch(code) {
            case 0:
                logs = "Set tag and alias success";
                AppLog.info(logs);
                break;
            case 6002:
                AppLog.info("Failed to set alias and tags due to timeout. Try again after 60s.");
                // obtainMessage(1001, alias) matches the what value that
                // RapidEnrollmentAliasHandler acts on. Any other value would only be logged.
                this.activity.aliasHandler.sendMessageDelayed(this.activity.aliasHandler.obtainMessage(1001, alias), 60000L);
                break;
            default:
                logs = "Failed with errorCode = " + code;
                AppLog.info(logs);
        }

    }
}
