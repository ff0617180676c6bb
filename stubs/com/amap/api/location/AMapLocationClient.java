/**
 * Stand-in for the AMap SDK's AMapLocationClient: hands on the fixes of Android's LocationManager
 * (GPS, and the network provider unless the mode is device-only; only the network provider when
 * saving battery) at the option's interval, on the main looper, as they come (no datum change).
 * Without a location permission it reports error 12, and with no enabled provider error 13, at the
 * interval (once when one-shot) until stopped, trying again each time. With
 * needAddress, the address fields come from android.location.Geocoder when one answers.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            startLocation();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location provider enabled");
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                deliver(fix(location));
            }
        };
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(retry);
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    /** Stops locating and lets go of the listener; a destroyed client is not started again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        // Every fix not from GPS is typed wifi (5) here; AMap also reports other types, such as
        // cell.
        fix.locationType = gps ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        fix.satellites = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.country = a.getCountryName();
                    fix.province = a.getAdminArea();
                    fix.city = a.getLocality();
                    fix.district = a.getSubLocality();
                    fix.street = a.getThoroughfare();
                    fix.streetNum = a.getSubThoroughfare();
                    // Holds the postal code, unlike AMap, whose adCode is the administrative
                    // division code; cityCode is never set here and stays null.
                    fix.adCode = a.getPostalCode();
                    fix.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    fix.poiName = a.getFeatureName();
                }
            } catch (Exception noAddress) {
                fix.locationDetail = "no address: " + noAddress.getMessage();
            }
        }
        return fix;
    }

    private void fail(int code, String info) {
        AMapLocation error = new AMapLocation("lbs");
        error.errorCode = code;
        error.errorInfo = info;
        error.locationDetail = info;
        deliver(error);
        if (!option.isOnceLocation()) {
            mainHandler.postDelayed(retry, option.getInterval());
        }
    }

    private void deliver(final AMapLocation location) {
        final AMapLocationListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onLocationChanged(location);
                }
            });
        }
    }
}
