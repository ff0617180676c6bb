/*
 * Opens NickNameActivity from the personal data screen on a tap; no data is passed and the
 * personal data screen is not finished.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.NickNameActivity;

class NickNameClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;
    NickNameClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NickNameActivity.class);
        activity.startActivity(intent);
    }
}
