/*
 * Passes each fix straight to the listener on the caller's thread. Before handing it over, it
 * stamps the fix with the current indoor map id. The source number is only logged.
 */
package com.jalrovan.hybridlocationservice;

import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.event.LocationListener;
import com.jalrovan.tdnavigationmodule.NavigationConfig;

/**
 * Hands every fix, Wi-Fi (source 1) or BLE (source 2), to the listener, marked with the indoor map
 * it was located in.
 */
public class LocationReporter {
    private static final LocationReporter instance = new LocationReporter();

    public static LocationReporter getInstance() {
        return instance;
    }

    public void report(LocationListener listener, Position position, int source) {
        Logger.log("fix from source " + source);
        // Overwrites any building id the fix had with the map selected at the time of reporting.
        position.setBuildingId(NavigationConfig.mapId);
        listener.onPositionFix(position);
    }
}
