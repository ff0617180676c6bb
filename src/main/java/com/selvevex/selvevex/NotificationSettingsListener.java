/*
 * A dialog button handler that opens this app's notification settings screen and then closes the
 * dialog.
 */
package com.selvevex.selvevex;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens this app's notification settings.
 */
class NotificationSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NotificationSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE names this app, so the settings screen opens this app's page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
