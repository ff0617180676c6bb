package com.amap.api.location;

/**
 * Stand-in for the AMap SDK's AMapLocationListener: receives each fix or error.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
