package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.common.util.PreferenceStore;

class LogoutClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;

    LogoutClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            try {
                // The stored token is blanked, so the next start goes to login; a failure is only
                // printed, and the login screen still opens.
                PreferenceStore.getInstance().put("JWT", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
