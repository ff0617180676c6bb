/*
 * Timer task that, on each run, asks the service's WifiManager to start a Wi-Fi scan; the timer
 * that schedules it sets how often.
 */
package com.jalrovan.hybridlocationservice.services;

import java.util.TimerTask;

/**
 * Requests the next Wi-Fi scan.
 */
class ScanTask extends TimerTask {
    private final WifiLocationService service;

    ScanTask(WifiLocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.wifiManager.startScan();
    }
}
