/*
 * Runs Bluetooth LE scanning as an Android service and turns each scan cycle into a position fix.
 * onCreate checks storage, packages, permissions and the adapter, optionally loads simulation
 * data, starts loading offline data in the background, then starts LE scanning and a polling
 * thread. The scan callback merges sightings per device address into the shared scanResults list.
 * The polling thread periodically copies that list and hands the copy to processScanResults, which
 * builds a MeasurementReport, asks the positioner for a position, tracks the valid-ratio streak
 * and reports to the listener. onDestroy stops scanning, which also ends the polling loop, and
 * drops the positioner.
 */
package com.jalrovan.hybridlocationservice.services;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Pair;

import com.jalrovan.hybridlocationservice.LocationReporter;
import com.jalrovan.hybridlocationservice.Position;
import com.jalrovan.hybridlocationservice.ThresholdConfig;
import com.jalrovan.hybridlocationservice.measurement.Measurement;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.common.LocationConfig;
import com.jalrovan.hybridlocationservice.common.ScanRecord;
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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides locating by Bluetooth
 */
@SuppressWarnings("JavaDoc")
public class BtLocationService extends LocationService {
    private static final String TAG = BtLocationService.class.getSimpleName();
    /**
     * Directory to store offline data
     */
    public static File dataDir;
    /**
     * Set in onCreate; every scan start and stop goes through it, and onDestroy stops scanning
     * only when it is non-null.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Adapter address, lowercased with colons removed, sent as the device id of every report.
     */
    private String deviceAddress = null;
    /**
     * Shared by the scan callback, which adds or updates records, and the polling thread, which
     * copies it and later removes what it took; a copy-on-write list lets both iterate without
     * locking.
     */
    private CopyOnWriteArrayList scanResults = new CopyOnWriteArrayList();
    /**
     * Validity of the previous cycle, compared with the current one to grow or reset validStreak.
     */
    private boolean previousValid = false;
    /**
     * Index of the next simulation report; wraps to 0 after the last one.
     */
    private int simIndex = 0;
    /**
     * Each cycle advances this by two, once when it is set on the report and once in the polling
     * loop, so reports carry 1000000, 1000002, 1000004 and so on.
     */
    private int sequence = 1000000;
    private BtScanCallback scanCallback;
    Handler handler = new Handler();
    /**
     * Set by stopScanning and cleared by startScanning; volatile because the polling thread reads
     * it to decide whether to keep looping.
     */
    volatile boolean scanStopped = false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        dataDir = StorageDirs.getDataDir(getApplicationContext());
        // When mkdirs fails because the directory already exists, isDirectory is true and nothing
        // is reported; only a path that could not be created and is not a directory gives error 5.
        if (!dataDir.mkdirs()) {
            if (!dataDir.isDirectory()) {
                this.reportError(5);
            }
        }

        // With no Bluetooth packages, setup stops after error 5, which through reportError also
        // releases resources and stops the service.
        if((ThresholdConfig.getBtPackages() == null) || (ThresholdConfig.getBtPackages().length == 0)) {
            this.reportError(5);
            return;
        }
        Context context = getApplicationContext();

        // Runtime permissions apply from API 23, so the checks run only above 22; any one missing
        // permission gives error 10.
        if (Build.VERSION.SDK_INT > 22) {

            int adminPermission =  context.getPackageManager().checkPermission(Manifest.permission.BLUETOOTH_ADMIN, context.getPackageName());
            int bluetoothPermission =  context.getPackageManager().checkPermission(Manifest.permission.BLUETOOTH, context.getPackageName());
            int locationPermission =  context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
            if ((adminPermission != PackageManager.PERMISSION_GRANTED) ||
                    (bluetoothPermission != PackageManager.PERMISSION_GRANTED) ||
                    (locationPermission != PackageManager.PERMISSION_GRANTED) ) {

                reportError(10);
            }
        }

        // Installs CrashHandler on the thread running onCreate, the main thread; the polling
        // thread installs its own.
        this.installCrashHandler();

        Logger.log("Location service init...");

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();


        // Checks whether the Bluetooth adapter exists and is enabled.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Logger.log(TAG, "Bluetooth Adapter ERROR.");
        } else {
            Logger.log(TAG, "Bluetooth Adapter OK.");
        }
        // A device without an adapter cannot scan: the error is reported as for missing data.
        if (mBluetoothAdapter == null) {
            this.reportError(5);
            return;
        }

        String s = mBluetoothAdapter.getAddress();

        // getAddress may return null; this fallback then becomes the id "ffffffffffff" after
        // lowercasing and colon removal.
        if (s == null) {
            s = "FF:FF:FF:FF:FF:FF";
        }

        // For example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        deviceAddress = s.toLowerCase();
        deviceAddress = deviceAddress.replace(":", "");

        // Loaded simulation reports replace live scan data in processScanResults; if the file
        // cannot be read, the stack trace is printed, simReports stays empty and live data is
        // used.
        if (LocationConfig.simulateBt) {
            Logger.log("Simulation mode. Loading /sdcard/bt_location_test.txt");
            Logger.log(TAG, "Simulation mode. Loading /sdcard/bt_location_test.txt");

            try (BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory().getPath() + "/bt_location_test.txt"))) {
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

        // Offline data loads in a background task while scanning starts at once; the callback
        // ignores results and processScanResults skips positioning while positionEngine is null.
        this.loadOfflineData(ThresholdConfig.getBtPackages(), dataDir);
        // Created before startScanning because stopLeScan must be given the same instance that
        // startLeScan received.
        scanCallback = new BtScanCallback();
        startScanning();
        ScanLoopThread thread = new ScanLoopThread();
        thread.start();
    }

    /**
     * Begins LE scanning with the shared callback. Unlike stopScanning it is not synchronized; its
     * only caller outside onCreate calls it inside a block synchronized on the service.
     */
    private void startScanning() {
        mBluetoothAdapter.startLeScan(scanCallback);
        scanStopped = false;
    }

    /**
     * Synchronized on the service, the same lock processScanResults holds around its restart, so a
     * stop from onDestroy cannot land between that stop and start.
     */
    private synchronized void stopScanning() {
        mBluetoothAdapter.stopLeScan(scanCallback);
        scanStopped = true;
    }

    /**
     * Called for each LE advertisement seen. It keeps one record per device address, and a
     * repeated sighting averages its RSSI into the stored value.
     */
    private final class BtScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public final void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
            if (positionEngine == null) {
                Logger.log(TAG, "Location server not ready, ignore result");
            } else {
                boolean update = false;

                for (Object scanResult : scanResults) {
                    ScanRecord scanRecord = (ScanRecord) scanResult;

                    if (scanRecord.getAddress().equalsIgnoreCase(device.getAddress())) {
                        int track = scanRecord.getRssi();
                        // A stored -70 and a new -60 give (-130)/2 = -65; integer division
                        // truncates toward zero, so -71 and -60 also give -65.
                        scanRecord.setRssi((track + rssi) / 2);
                        update = true;
                        break;
                    }
                }
                if (!update) {
                    Logger.log(TAG, "Address:" + device.getAddress() + ", Name:" + device.getName() + ", Type:" + device.getType()
                    + ", RSSI:" + rssi );
                    ScanRecord sr = new ScanRecord();
                    // Stored lowercase, while the lookup above ignores case, so both spellings of
                    // an address map to one record.
                    sr.setAddress(device.getAddress().toLowerCase());
                    sr.setName(device.getName());
                    sr.setRssi(rssi);

                    scanResults.add(sr);
                }
            }
        }
    }

    /**
     * Polls in 20 ms sleeps and, once btScanInterval ms have been counted, processes a copy of the
     * scan results; an interrupted sleep is only printed and the loop continues.
     */
    private final class ScanLoopThread extends Thread {
        @Override
        public final void run() {
            // elapsedMs counts elapsed milliseconds in 20 ms steps. With btScanInterval 1000 a cycle
            // runs after 50 sleeps, or later if sleeps overrun.
            int elapsedMs = 0;
            while (!scanStopped) {
                if (elapsedMs < LocationConfig.btScanInterval) {
                    elapsedMs += 20;

                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }  else {
                    elapsedMs = 0;

                    // installCrashHandler acts on the calling thread, so this puts the handler on
                    // the polling thread, once per cycle.
                    BtLocationService.this.installCrashHandler();
                    // A copy, so records that the callback adds during processing do not change
                    // the list being read.
                    ArrayList scanResultsIn = new ArrayList(scanResults);

                    // The path keeps its %s placeholder and is passed to calculatePosition without
                    // formatting.
                    String offlineData = BtLocationService.dataDir.getAbsolutePath() + "/TDOfflineData_%s_bt";
                    BtLocationService.this.processScanResults(scanResultsIn, offlineData);
                    BtLocationService.this.sequence++;

                }
            }
        }
    }

    /**
     * Builds one measurement report from the copy or from the next simulation report, gets a
     * position and valid-AP ratio from the positioner, updates the status streak, reports a
     * position and finally drops the processed records. With no listener it calls stopSelf but
     * still finishes the cycle.
     */
    private void processScanResults(List results, String offlineDataPath) {
        if (listener == null) {
            Logger.log("Location Listener not exist. Quit processing");
            stopSelf();
        }

        if (this.positionEngine == null) {
            Logger.log("Location service not exist. Quit processing");
            Logger.log(TAG, "Location service not exist. Quit processing");
        } else {
            Logger.log("Processing message...");
            Logger.log(TAG, "Processing message...");
        }


        int size = results.size();

        // An empty cycle restarts LE scanning. stopScanning followed by startScanning leaves
        // scanStopped false, so the loop keeps running. The lock keeps onDestroy's stopScanning
        // from falling between the two, and a stopped service is not restarted.
        if (size == 0) {
            Logger.log("Scan result is empty,restart scanning!");
            synchronized (this) {
                if (!scanStopped) {
                    BtLocationService.this.stopScanning();
                    BtLocationService.this.startScanning();
                }
            }
        }

        // Caps the count: 400 records become 360 and then 255. Records past the first 255 are not
        // measured, yet removeAll still drops them at the end of the cycle.
        int limited = size > 360 ? 360 : size;
        limited = limited > 255 ? 255 : limited;


        int count;
        // In simulation mode the count is the size of the current simulation report, whatever the
        // live scan found.
        if (LocationConfig.simulateBt && simReports.size() > 0) {
            count = ((ArrayList)simReports.get(this.simIndex)).size();
        } else {
            count = limited;
        }


        Measurement[] measurements = new Measurement[count];
        if (LocationConfig.simulateBt && simReports.size() > 0) {
            // The post-increment selects the next report for the following cycle; with three
            // reports the cycles use 0, 1, 2, then wrap back to 0.
            ArrayList simList = (ArrayList)simReports.get(this.simIndex++);


            for(int index = 0; index < count; index++) {
                Measurement simMeasurement = new Measurement();
                Pair pair = (Pair)simList.get(index);
                simMeasurement.setBssid((String)pair.first);
                simMeasurement.setRssi((Byte)pair.second);
                measurements[index] = simMeasurement;
            }

            if (this.simIndex == simReports.size()) {
                this.simIndex = 0;
                Logger.log("All sim reports processed. Restart");
                Logger.log(TAG, "All sim reports processed. Restart");
            }
        } else {
            for(int index = 0; index < count; index++) {
                Measurement scanMeasurement = new Measurement();
                scanMeasurement.setBssid(((ScanRecord)results.get(index)).getAddress());
                // RSSI is narrowed to a byte; dBm values such as -65 fit unchanged.
                scanMeasurement.setRssi((byte)((ScanRecord)results.get(index)).getRssi());
                measurements[index] = scanMeasurement;
            }
        }

        for(int index = 0; index < measurements.length; index++) {
            Measurement measurement = measurements[index];
            Logger.log(measurement.getBssid() + "," + measurement.getRssi());
            Logger.log(TAG, measurement.getBssid() + "," + measurement.getRssi());
        }

        Logger.log(TAG, measurements.length + " measurement results");
        MeasurementReport report = new MeasurementReport();
        report.setCount((byte) count);
        report.setMeasurements(measurements);
        report.setDeviceId(this.deviceAddress);
        report.setSequence(this.sequence++);
        // Read once, as onDestroy may null the field on the main thread meanwhile.
        AbstractPositioner engine = this.positionEngine;
        PositionResult result = null;
        if (engine != null) {
            result = engine.calculatePosition(report, offlineDataPath);
        }

        // A NaN rate counts as 0, so the threshold comparison below always gets a number.
        double ratio = 0.0D;
        if (engine != null) {
            Logger.log(TAG, "Valid Ap ratio = " + engine.getRate());
            ratio = engine.getRate();
            if (Double.isNaN(ratio)) {
                ratio = 0.0D;
            }

            Logger.log("Valid AP ratio:" + ratio);
        }

        // While validStreak is below the streak threshold, a cycle with the same validity as the
        // last one grows the streak and a change resets it to 0. Once the threshold is reached,
        // the next cycle reports the previous validity and resets the streak. With threshold 3 and
        // validity turning true at cycle 1, cycles 2 to 4 raise the streak to 3 and cycle 5
        // reports true.
        if (listener != null && engine != null) {
            boolean valid = false;
            // Valid only when the ratio is strictly above the threshold; an equal ratio counts as
            // invalid.
            if (ThresholdConfig.getRatioThreshold() < ratio) {
                valid = true;
            }

            if (this.validStreak < ThresholdConfig.getStreakThreshold()) {
                if (valid == this.previousValid) {
                    ++this.validStreak;
                } else {
                    this.validStreak = 0;
                }
            } else {
                boolean status = this.previousValid;
                if (listener != null) {
                    // Sends the validity that held through the streak, not this cycle's value.
                    listener.onBtStatusUpdate(status, ratio);
                    this.validStreak = 0;
                }
            }

            this.previousValid = valid;
        } else {
            Logger.log("Null location listener");
        }

        if (result == null) {
            Logger.log("No valid position report");
            Logger.log(TAG, "No valid position report");
        } else {
            Logger.log(TAG, "" + result.getMapName());
            // The floor is turned into a string by concatenation, and the timestamp is taken now
            // rather than when the scan happened.
            Position position = new Position(result.getX(), result.getY(), result.getFloor() + "", result.getConfidence(), System.currentTimeMillis());
            Logger.log("Position x:" + position.getX() + ", y:" + position.getY() + ", mapname:" + result.getMapName());
            if (listener != null) {
                LocationReporter.getInstance().report(listener, position, 2);
            }
        }

        // The records this cycle took are dropped; those the callback added meanwhile wait for the
        // next cycle.
        scanResults.removeAll(results);

        Logger.log(TAG, "Re-requesting location");
    }

    @Override
    public void onDestroy() {
        Logger.log("Location service destroyed.");
        Logger.log(TAG, "Location service stopped.");
        // stopScanning sets scanStopped, which ends the polling thread's loop; when onCreate
        // returned before getting an adapter, no scan was started.
        if (mBluetoothAdapter != null) {
            stopScanning();
        }
        // With the field null, the callback ignores further results and later cycles skip
        // positioning.
        if (positionEngine != null) {
            positionEngine = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
                              int startId) {

        // Reload the FPDB

        Logger.log("Location service onStartCommand and load FPDB.");
        // Each start command loads the Bluetooth offline packages again in the background, on top
        // of the load that onCreate started; the return value is the default from Service.
        this.loadOfflineData(ThresholdConfig.getBtPackages(), dataDir);

        return super.onStartCommand(intent, flags, startId);
    }
}
