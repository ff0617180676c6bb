package com.jalrovan.hybridlocationservice.common;

import com.selvevex.selvevex.common.util.PreferenceStore;

/**
 * Settings of the location services and the position engine.
 */
public class LocationConfig {
    /** Replay /sdcard/wifi_location_test.txt instead of real scans. */
    public static boolean simulateWifi = false;
    /** Replay /sdcard/bt_location_test.txt instead of real scans. */
    public static boolean simulateBt = false;
    /** Pause between the end of one Wi-Fi cycle and the next scan, in ms. */
    public static long wifiScanInterval = 2000L;
    /** Length of one BLE scan cycle, in ms. */
    public static int btScanInterval = 1000;
    /** Readings weaker than this (dBm) are dropped before matching. */
    public static int scanFilterThreshold = -95;
    /** Range estimation: weight of the share of the scan's APs an area hears. */
    public static double rangeAlpha = 0.6D;
    /** Range estimation: weight of how close the scan's RSSI are to the area's. */
    public static double rangeBeta = 0.4D;
    /** Range estimation: areas scoring at least this share of the best area are kept. */
    public static double rangeGamma = 0.9D;
    /** Positioning log on/off; the settings screen stores it as "TD_LOG". */
    public static boolean tdLogEnabled = PreferenceStore.getInstance().getBoolean("TD_LOG", false);
}
