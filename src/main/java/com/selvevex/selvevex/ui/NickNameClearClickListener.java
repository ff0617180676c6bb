/*
 * Empties the nickname input when tapped. Nothing is saved until the save button is pressed.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

class NickNameClearClickListener implements View.OnClickListener {
    final NickNameActivity activity;

    NickNameClearClickListener(NickNameActivity nickNameActivity) {
        this.activity = nickNameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.nickNameInput.setText("");
    }
}
