/*
 * Supplies fixed settings and locates fingerprint files for the current indoor map. The files are
 * looked up by naming convention in the package folder, the same place FingerprintUpdater writes
 * them.
 */
package com.jalrovan.hybridlocationservice;

import com.jalrovan.hybridlocationservice.common.storage.StorageDirs;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;

import java.io.File;

/**
 * The offline-data sources of each technology and the thresholds of the valid-AP status.
 */
public class ThresholdConfig {

    /** The downloaded Wi-Fi fingerprint package of the current indoor map, if there is one. */
    public static File[] getWifiPackages() {
        return packageOf("_wifi.json");
    }

    /** The downloaded BLE fingerprint package of the current indoor map, if there is one. */
    public static File[] getBtPackages() {
        return packageOf("_bt.json");
    }

    private static File[] packageOf(String suffix) {
        // With mapId "12" and "_wifi.json", this looks for TDPackages/12_wifi.json.
        File data = new File(StorageDirs.getPackageDir(MApplication.getContext()), NavigationConfig.mapId + suffix);
        // Returns a one-element array when a regular file exists, otherwise an empty one (also
        // when the path is a folder); never null.
        return data.isFile() ? new File[] {data} : new File[0];
    }

    /** A scan is valid when more than this share of its APs is known to the data. */
    public static double getRatioThreshold() {
        return 0.5D;
    }

    /** How many agreeing scans in a row it takes before the status is reported. */
    public static int getStreakThreshold() {
        return 3;
    }
}
