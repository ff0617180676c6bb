package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.service.DataCache;

class LogoutClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;

    LogoutClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataCache cache = DataCache.getInstance(activity);
        try {
            try {
                // The stored "jwt" is overwritten with an empty value; a failure is only printed,
                // and the login screen still opens.
                cache.put("jwt", "");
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
