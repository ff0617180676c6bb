/*
 * Opens ChangePWDActivity from the personal data screen on a tap, with no extras and without
 * finishing the current screen.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

class ChangePwdClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;
    ChangePwdClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChangePWDActivity.class);
        activity.startActivity(intent);
    }
}
