/*
 * The app-side receiver of the location services: position fixes, error codes, and the valid-AP
 * status of Wi-Fi and BLE, each status given with the ratio it was judged by.
 */
package com.jalrovan.hybridlocationservice.event;

import com.jalrovan.hybridlocationservice.fix.callback.PositionCallback;

/**
 * The client of the location services: fixes arrive through onPositionFix, and errors and the
 * valid-AP status of each technology through the methods below.
 */
public interface LocationListener extends PositionCallback {
    /**
     * @param code 2 non-fatal, 3/5 no Wi-Fi/BLE data (5 also: no Bluetooth adapter), 10 BLE
     *             permission, 11 Wi-Fi permission
     */
    void onError(int code);

    void onStatusUpdate(boolean valid, double ratio);

    void onBtStatusUpdate(boolean valid, double ratio);
}
