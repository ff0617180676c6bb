package com.amap.api.location;

/**
 * Stand-in for the AMap SDK's AMapLocationClientOption: a plain holder of the location settings.
 * The client reads the mode, interval, one-shot and address flags; the others are only kept.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean gpsFirst, onceLocationLatest, sensorEnable, wifiScan = true, locationCacheEnable = true;
    private long httpTimeOut = 30000;

    /**
     * Only stored: nothing reads it, so unlike AMap it does not choose HTTP or HTTPS for location
     * requests.
     */
    public static void setLocationProtocol(AMapLocationProtocol value) {
        protocol = value;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean value) {
        gpsFirst = value;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long value) {
        httpTimeOut = value;
        return this;
    }

    public AMapLocationClientOption setInterval(long value) {
        interval = value;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean value) {
        needAddress = value;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean value) {
        onceLocation = value;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean value) {
        onceLocationLatest = value;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean value) {
        sensorEnable = value;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean value) {
        wifiScan = value;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean value) {
        locationCacheEnable = value;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
