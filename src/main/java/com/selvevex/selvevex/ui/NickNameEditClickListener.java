/*
 * Reveals the nickname edit area and switches the edit icon to button_on. This listener never
 * hides the area again.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import com.selvevex.selvevex.R;

class NickNameEditClickListener implements View.OnClickListener {
    final NickNameActivity activity;

    NickNameEditClickListener(NickNameActivity nickNameActivity) {
        this.activity = nickNameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.editIcon.setImageResource(R.mipmap.button_on);
        activity.editLayout.setVisibility(View.VISIBLE);
    }
}
