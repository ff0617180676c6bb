/*
 * Runs Wi-Fi scanning as an Android service and turns each scan-results broadcast into a position
 * fix. onCreate checks storage, packages and permissions, registers receivers for scan results,
 * Wi-Fi state and supplicant state, optionally loads simulation data, starts loading offline data
 * in the background and requests the first scan. Each results broadcast starts a WifiScanThread
 * when scanReady allows it. That thread builds a MeasurementReport, asks the positioner for a
 * position and valid-AP ratio, updates the status streak and reports to the listener, then
 * schedules the next scan request on scanTimer and sets scanReady again. onDestroy unregisters the
 * receivers, cancels the timer and drops the positioner.
 */
package com.jalrovan.hybridlocationservice.services;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.Pair;

import com.jalrovan.hybridlocationservice.LocationReporter;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.hybridlocationservice.ThresholdConfig;
import com.jalrovan.hybridlocationservice.measurement.Measurement;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.common.LocationConfig;
import com.jalrovan.hybridlocationservice.common.report.MeasurementReport;
import com.jalrovan.hybridlocationservice.common.report.PositionResult;
import com.jalrovan.hybridlocationservice.common.storage.StorageDirs;
import com.jalrovan.hybridlocationservice.positioning.AbstractPositioner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Provides locating by Wi-Fi
 */
@SuppressWarnings("JavaDoc")
public class WifiLocationService extends LocationService {

    private static final String TAG = WifiLocationService.class
            .getSimpleName();
    /**
     * Directory to store offline data
     */
    public static File dataDir;
    /**
     * Latest list from getScanResults; written by the receiver on the main thread and copied by
     * WifiScanThread when it starts.
     */
    @SuppressWarnings("rawtypes")
    private List scanResults;
    private ScanResultReceiver scanReceiver;
    private WifiStateReceiver wifiStateReceiver;
    private SupplicantStateReceiver supplicantReceiver;
    /**
     * True when no WifiScanThread is processing; volatile because the receiver clears it on the
     * main thread and the worker sets it again on its own thread.
     */
    private volatile boolean scanReady = true;
    /**
     * Advances by two per cycle: setSequence takes the value and increments it, then the thread
     * increments it again, so reports carry 0, 2, 4 and so on.
     */
    private int sequence = 0;
    /**
     * Wi-Fi MAC address, lowercased with colons removed, sent as the device id of every report.
     */
    private String deviceAddress = null;
    /**
     * Validity of the previous cycle, compared with the current one to grow or reset validStreak.
     */
    private boolean previousValid = false;
    /**
     * Index of the next simulation report; wraps to 0 after the last one.
     */
    private int simIndex = 0;
    /** Runs the ScanTask that asks for the next scan; cancelled at onDestroy. */
    private final Timer scanTimer = new Timer();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {

        dataDir = StorageDirs.getDataDir(getApplicationContext());
        // When mkdirs fails because the directory already exists, isDirectory is true and nothing
        // is reported; only a path that could not be created and is not a directory gives error 3.
        if (!dataDir.mkdirs()) {
            if (!dataDir.isDirectory()) {
                this.reportError(3);
            }
        }

        // With no Wi-Fi packages, setup stops after error 3, which through reportError releases
        // the scan receiver and stops the service.
        if((ThresholdConfig.getWifiPackages() == null) || (ThresholdConfig.getWifiPackages().length == 0)) {
            this.reportError(3);
            return;
        }
        Context context = getApplicationContext();

        int wifiStatePermission =  context.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName());
        int locationPermission =  context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
        int changeWifiPermission =  context.getPackageManager().checkPermission(Manifest.permission.CHANGE_WIFI_STATE, context.getPackageName());
        // Any one missing permission gives error 11, which through reportError releases resources
        // and calls stopSelf; the rest of onCreate still runs.
        if (wifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            reportError(11);
        } else if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            reportError(11);
        } else if (changeWifiPermission != PackageManager.PERMISSION_GRANTED) {
            reportError(11);
        }

        this.installCrashHandler();

        Logger.log("Location service init...");

        // Stored in the inherited wifiManager field, which the receivers and the worker thread all
        // use.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        // A null MAC falls back to all F digits and becomes "ffffffffffff"; "AA:BB:CC:DD:EE:FF"
        // becomes "aabbccddeeff".
        String s = wifiManager.getConnectionInfo().getMacAddress();

        if (s == null) {
            s = "FF:FF:FF:FF:FF:FF";
        }

        deviceAddress = s.toLowerCase();
        deviceAddress = deviceAddress.replace(":", "");

        // Register broadcast receivers for Wi-Fi scanning events
        scanReceiver = new ScanResultReceiver();
        registerReceiver(scanReceiver, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        IntentFilter wifiFilter = new IntentFilter(
                "android.net.wifi.WIFI_STATE_CHANGED");
        wifiStateReceiver = new WifiStateReceiver();
        registerReceiver(wifiStateReceiver, wifiFilter);
        IntentFilter supplicantFilter = new IntentFilter(
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        supplicantReceiver = new SupplicantStateReceiver();
        registerReceiver(supplicantReceiver, supplicantFilter);

        // Loaded simulation reports replace live scan data in WifiScanThread; if the file cannot
        // be read, the stack trace is printed and live data is used.
        if (LocationConfig.simulateWifi) {
            Logger.log("Simulation mode. Loading /sdcard/wifi_location_test.txt");
            Logger.log(TAG, "Simulation mode. Loading /sdcard/wifi_location_test.txt");
            try (BufferedReader reader = new BufferedReader(new FileReader(Environment
                        .getExternalStorageDirectory().getPath()
                        + "/wifi_location_test.txt"))) {
                this.loadSimulationData(reader);
                Logger.log(simReports.size()
                        + " sim measurement reports loaded");
                Logger.log(TAG, simReports.size()
                        + " sim measurement reports loaded");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Logger.log("Location service started. Ver:v2.2.3887");
        Logger.log(TAG, "Location service start OK. Ver:v2.2.3887");

        // Offline data loads in a background task; until positionEngine is non-null, the scan
        // receiver keeps requesting scans instead of processing them.
        this.loadOfflineData(ThresholdConfig.getWifiPackages(), dataDir);
        // The first scan request; the broadcast of its results starts the cycle.
        wifiManager.startScan();
    }

    /**
     * Unregisters only the scan-results receiver and nulls it, so calls from both reportError and
     * onDestroy unregister it once.
     */
    @Override
    protected final void releaseResources() {
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    /**
     * Receives Wi-Fi scan results and starts processing them
     */
    private final class ScanResultReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each results broadcast. While the engine is missing or a
         * cycle is still running, it drops these results and requests another scan.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.log("Scan results received");

            if (positionEngine == null || !scanReady) {
                Logger.log(TAG, "Location server not ready, continue scan");
                wifiManager.startScan();
            } else {
                if (scanResults != null) {
                    // Reached only when no worker is running, because scanReady is false for as
                    // long as one is.
                    scanResults.clear();
                }

                scanResults = wifiManager.getScanResults();
                // Clearing scanReady before the start blocks further threads until this one
                // finishes processing.
                if (scanReady) {
                    WifiScanThread t = new WifiScanThread();
                    scanReady = false;
                    t.start();
                }

            }
        }
    }

    /**
     * Requests a scan whenever a Wi-Fi state change leaves Wi-Fi enabled.
     */
    private final class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            }
        }
    }

    /**
     * Requests a scan when the supplicant state reaches COMPLETED; other states are only logged.
     */
    private final class SupplicantStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.log("******Supplicant state:" + intent.getAction());
            Logger.log("******" + wifiManager.getConnectionInfo().getSupplicantState());
            SupplicantState state = wifiManager.getConnectionInfo()
                    .getSupplicantState();
            if (SupplicantState.COMPLETED.equals(state)) {
                wifiManager.startScan();
            }

        }
    }

    /**
     * Processes one scan cycle off the main thread. It is started only by ScanResultReceiver,
     * which runs on the main thread and clears scanReady first, so at most one runs at a time.
     */
    private final class WifiScanThread extends Thread {
        @Override
        public final void run() {
            WifiLocationService.this.installCrashHandler();
            // A copy, so the receiver can replace the field without affecting this cycle.
            @SuppressWarnings("unchecked") ArrayList scanResultsIn = new ArrayList(
                    scanResults);

            // With no listener it calls stopSelf but still finishes the cycle, including
            // scheduling the next scan.
            if (listener == null) {
                Logger.log("Location Listener not exist. Quit processing");
                stopSelf();
            }

            if (positionEngine == null) {
                Logger.log("Location service not exist. Quit processing");
            } else {
                Logger.log("Processing message...");
            }

            int length;

            int size = scanResultsIn.size();

            // Caps the count: 400 results become 360 and then 255, so at most 255 access points
            // are measured.
            length = size > 360? 360 : size;
            length = length > 255? 255 : length;


            // In simulation mode the length is the size of the current simulation report, whatever
            // the live scan found.
            if (LocationConfig.simulateWifi
                    && simReports.size() > 0) {
                length = ((ArrayList) simReports
                        .get(simIndex)).size();
            }

            Measurement[] measurements = new Measurement[length];

            if (LocationConfig.simulateWifi
                    && simReports.size() > 0) {
                @SuppressWarnings("unchecked")
                ArrayList<Pair<String, Byte>> simList = (ArrayList<Pair<String, Byte>>) simReports
                        .get(simIndex++);

                for (int i = 0; i < length; i++) {
                    Measurement m = new Measurement();
                    Pair<String, Byte> pair = simList.get(i);
                    m.setBssid(pair.first);
                    m.setRssi(pair.second);

                    measurements[i] = m;
                }

                if (simIndex == simReports.size()) {
                    simIndex = 0;
                    Logger.log(
                            "All sim reports processed. Restart");
                }
            } else {
                for (int i = 0; i < length; i++) {
                    Measurement m = new Measurement();
                    m.setBssid(((ScanResult) scanResultsIn.get(i)).BSSID);
                    // level is in dBm and is narrowed to a byte; values such as -67 fit unchanged.
                    m.setRssi((byte) ((ScanResult) scanResultsIn.get(i)).level);
                    measurements[i] = m;
                }
            }

            for (Measurement measurement : measurements) {
                Logger.log(measurement.getBssid() +","+ measurement.getRssi());
                Logger.log(TAG, measurement.getBssid() +","+ measurement.getRssi());
            }

            Logger.log(TAG, measurements.length + " measurement results");
            MeasurementReport measurement = new MeasurementReport();
            measurement.setCount((byte) length);
            measurement.setMeasurements(measurements);
            measurement.setDeviceId(deviceAddress);
            measurement.setSequence(sequence++);
            // Read once, as onDestroy may null the field on the main thread meanwhile.
            AbstractPositioner engine = positionEngine;
            PositionResult positionResult = null;
            if(engine != null) {

                String baseDir = dataDir.getAbsolutePath();
                // The path keeps its %s placeholder and is passed to calculatePosition without
                // formatting.
                String offlineDataFileName = (baseDir + "/TDOfflineData_%s_wifi");

                positionResult = engine.calculatePosition(measurement,
                        offlineDataFileName);
            }

            double ratio = 0;

            if(engine != null) {
                Logger.log(TAG, "Valid Ap ratio = " + engine.getRate());
                ratio = engine.getRate();

                // A NaN rate counts as 0, so the threshold comparison below always gets a number.
                if (Double.isNaN(ratio)) {
                    ratio = 0;
                }

                Logger.log("Valid AP ratio:" + ratio);
            }

            if (listener == null||engine==null) {

                Logger.log("Null location listener");
            } else {
                // Valid only when the ratio is strictly above the threshold. Below the streak
                // threshold, the same validity as last cycle grows the streak and a change resets
                // it; at the threshold, the next cycle reports and resets. With threshold 3 and
                // validity turning true at cycle 1, cycles 2 to 4 raise the streak to 3 and cycle
                // 5 reports true.
                boolean valid = false;
                if (ThresholdConfig.getRatioThreshold() < ratio) {
                    valid = true;
                }
                // Handle status
                if (validStreak < ThresholdConfig.getStreakThreshold()) {
                    if (valid == previousValid) {
                        validStreak++;
                    } else {
                        validStreak = 0;
                    }
                } else {
                    boolean newStatus = previousValid;
                    if(listener!=null) {
                        // Sends the validity that held through the streak, not this cycle's value.
                        listener.onStatusUpdate(newStatus, ratio);
                        validStreak = 0;
                    }
                }

                previousValid = valid;
            }

            if (positionResult == null) {
                Logger.log("No valid position report");
                Logger.log(TAG, "No valid position report");
            } else {
                Logger.log(TAG, positionResult.getMapName()+"");

                // The floor is turned into a string by concatenation, and the timestamp is taken
                // now rather than when the scan happened.
                Position position = new Position(
                        positionResult.getX(),
                        positionResult.getY(),
                        positionResult.getFloor() + "",
                        positionResult.getConfidence(),
                        System.currentTimeMillis());


                Logger.log("Position x:" + positionResult.getX() + ", y:"
                        + positionResult.getY() + ", mapname:"
                        + positionResult.getMapName());
                if (listener != null) {
                    LocationReporter.getInstance().report(listener, position, 1);


                }
            }
            // Schedules the next scan request wifiScanInterval ms from now. scanReady is set only
            // after scheduling, so results arriving meanwhile trigger another scan rather than a
            // second thread.
            scanTimer.schedule(
                    new ScanTask(WifiLocationService.this),
                    LocationConfig.wifiScanInterval);
            scanReady = true;
            Logger.log(TAG, "Re-requesting location");

            sequence++;
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("Location service destroyed.");
        Logger.log(TAG, "Location service stopped.");
        // releaseResources unregisters the scan-results receiver; the other two receivers are
        // unregistered here.
        this.releaseResources();
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        if (supplicantReceiver != null) {
            unregisterReceiver(supplicantReceiver);
        }
        // Cancelling the timer discards any pending ScanTask, so no scan request follows
        // destruction through it.
        scanTimer.cancel();
        // With the field null, the receiver stops starting workers and a running worker that has
        // not yet read the field skips positioning.
        if (positionEngine != null) {
            positionEngine = null;
        }
    }
}
