/*
 * Shows a titled avatar dialog from PersonalDataActivity with a local-photo item and a camera item
 * plus a cancel button; AvatarDialogListener handles the pick by its list index.
 */
package com.selvevex.selvevex.ui.account;

import android.app.AlertDialog;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;

    AvatarClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("设置头像");
        // Item order matters: AvatarDialogListener treats index 0 as the local photo and 1 as the
        // camera.
        String[] items = new String[]{"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new AvatarDialogListener(this));
        builder.create().show();
    }
}
