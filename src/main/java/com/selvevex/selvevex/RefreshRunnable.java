/*
 * Refresh task: has the activity check Bluetooth, then notification permission, then requests user
 * info for the activity's handler.
 */
package com.selvevex.selvevex;

import com.selvevex.selvevex.datatransfer.client.UserApi;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.ensureBluetoothEnabled();
        activity.checkNotificationPermission();
        UserApi.getUserInfo(activity.handler);
    }
}
