/*
 * Reverse-geocodes the pager's current map centre to one line of address text and posts it to the
 * pager's handler; the handler's thread, not this one, touches the UI.
 */
package com.selvevex.selvevex.home;

import android.location.Address;
import android.location.Geocoder;

import com.selvevex.selvevex.AppLog;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the map centre (a blocking call, hence its own thread) and hands it to
 * the pager's handler as message 226.
 */
class CameraChangeTask implements Runnable {
    final ParkPager owner;

    CameraChangeTask(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            List<Address> addresses = new Geocoder(owner.activity, Locale.CHINA).getFromLocation(
                    owner.centerLatLng.latitude, owner.centerLatLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Uses the first address line when the address has any (max index 0 or more),
                // otherwise the feature name.
                String text = address.getMaxAddressLineIndex() >= 0
                        ? address.getAddressLine(0) : address.getFeatureName();
                owner.handler.sendMessage(owner.handler.obtainMessage(226, text));
            }
        } catch (Exception e) {
            // A failure is only logged and sends no message; an empty result sends none either.
            AppLog.logException(e);
        }
    }
}
