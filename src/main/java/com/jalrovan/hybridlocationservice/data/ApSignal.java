/*
 * A mutable AP reading holding a BSSID and an RSSI stored as a byte.
 */
package com.jalrovan.hybridlocationservice.data;

/**
 * One access point (or BLE beacon) heard in a scan. Sorts strongest first.
 */
public class ApSignal implements Comparable<ApSignal> {
    private String bssid;
    private byte rssi;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public byte getRssi() {
        return rssi;
    }

    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    @Override
    public int compareTo(ApSignal other) {
        // Byte values promote to int, so the difference cannot overflow. For -40 against -70, -70
        // - (-40) = -30, so -40 sorts first.
        return other.rssi - rssi;
    }

    @Override
    public String toString() {
        return bssid + "," + rssi;
    }
}
