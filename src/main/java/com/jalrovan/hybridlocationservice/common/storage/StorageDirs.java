/*
 * Builds the locations of positioning data under the app's files folder. Only File paths are made
 * here; the folders themselves are not created.
 */
package com.jalrovan.hybridlocationservice.common.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the positioning data lives: downloaded packages, and the per-floor files unpacked from them.
 */
public class StorageDirs {

    /** The per-floor files TDOfflineData_&lt;floor&gt;_wifi|_bt. */
    public static File getDataDir(Context context) {
        return new File(context.getFilesDir(), "TDOfflineData");
    }

    /** The fingerprint packages as downloaded: &lt;mapId&gt;_wifi.json, &lt;mapId&gt;_bt.json. */
    public static File getPackageDir(Context context) {
        return new File(context.getFilesDir(), "TDPackages");
    }
}
