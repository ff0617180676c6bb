/*
 * Dialog button handler that asks for fine and coarse location plus Bluetooth connect in a single
 * request, then closes the dialog; the answer comes back to the activity under the same request
 * code.
 */
package com.selvevex.selvevex.home;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the location and Bluetooth permissions (request 1001, which MainActivity answers by
 * restarting location and switching Bluetooth on).
 */
class BluetoothPermissionCallback implements DialogInterface.OnClickListener {
    final HomePageController owner;

    BluetoothPermissionCallback(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is asynchronous, so the dismiss below runs before the user answers.
        ActivityCompat.requestPermissions(owner.activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT}, 1001);
        dialog.dismiss();
    }
}
