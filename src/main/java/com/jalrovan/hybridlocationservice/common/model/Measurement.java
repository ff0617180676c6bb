/*
 * A mutable record of one device's scan: its readings, the device id and the time.
 */
package com.jalrovan.hybridlocationservice.common.model;

import com.jalrovan.hybridlocationservice.data.ApSignal;

/**
 * One scan of one device: its readings and the time it was taken.
 */
public class Measurement {
    /**
     * Starts as an empty array, so getScans returns null only after setScans(null).
     */
    private ApSignal[] scans = new ApSignal[0];
    private String deviceId;
    private long timestamp;

    public ApSignal[] getScans() {
        return scans;
    }

    public void setScans(ApSignal[] scans) {
        this.scans = scans;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
