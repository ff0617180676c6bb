/*
 * A mutable holder for one BLE device in a scan cycle. It is keyed by address, and its name can be
 * set but has no getter here.
 */
package com.jalrovan.hybridlocationservice.common;

/**
 * One BLE device seen during a scan cycle, with its averaged RSSI.
 */
public class ScanRecord {
    private String address;
    private String name;
    private int rssi;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
