/*
 * Dialog button handler that sends the user to the system location source settings to turn
 * positioning on, then closes the dialog.
 */
package com.selvevex.selvevex;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LocationSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started for a result, so request code 0 comes back to the activity when the user leaves
        // the settings screen.
        activity.startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
        dialog.dismiss();
    }
}
