package com.jalrovan.hybridlocationservice.services;

import android.app.Service;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.positioning.AbstractPositioner;
import com.jalrovan.hybridlocationservice.event.LocationListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Baseline location service class
 */
@SuppressWarnings("JavaDoc")
public abstract class LocationService extends Service {
    static final String TAG = LocationService.class
            .getSimpleName();
    /**
     * Each entry is one report: a list of Pairs of address and Byte RSSI, in file order.
     */
    protected ArrayList simReports = new ArrayList();
    protected int validStreak = 0;
    /**
     * Static, so one listener is shared by every service instance, Bluetooth and Wi-Fi alike.
     */
    protected static LocationListener listener = null;
    protected AbstractPositioner positionEngine;
    protected WifiManager wifiManager;
    /**
     * Sets the client that receives location updates and errors
     *
     * @param locationListener
     *            Client to receive the updates
     */
    public static void setLocationListener(LocationListener locationListener) {
        listener = locationListener;
    }

    /**
     * Reports an error to the listening client and, for any code other
     * than 2, shuts down location updating.
     *
     * @param errCode
     *            Error code to report
     */

    protected final void reportError(int errCode) {
        Logger.log("Error:" + errCode);
        if (listener != null) {
            listener.onError(errCode);
        }
        if (errCode != 2) {
            this.releaseResources();
            this.stopSelf();
        }
    }
    /**
     * Subclasses override this to free what must go before reportError stops the service. The base
     * version does nothing.
     */
    protected void releaseResources() {
    }

    /**
     * Loads a simulation dataset. Each line holds "address,rssi"; a line
     * starting with "#" closes the current report.
     *
     * @param reader
     *            Simulation dataset reader
     * @throws IOException
     *             An I/O error occurred reading the dataset.
     */

    protected final void loadSimulationData(BufferedReader reader) throws IOException {
        ArrayList report = new ArrayList();

        // Lines after the last "#" are never added, so the file must end with a "#" line to keep
        // its final report. Every other line needs a comma, and its RSSI must parse as a byte from
        // -128 to 127, or a NumberFormatException is thrown.
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }

            if (line.startsWith("#")) {
                simReports.add(report);
                report = new ArrayList();
            } else {
                String[] record = line.split(",", 2);
                report.add(new Pair(record[0], Byte.parseByte
                        (record[1])));
            }
        }
    }

    /**
     * Loads offline data in the background.
     *
     * @param sources
     *            Offline data sources
     * @param outputDir
     *            Local directory to write the data out into
     */

    protected final void loadOfflineData(File[] sources, File outputDir) {
        OfflineDataTask offlineDataTask = new OfflineDataTask(this, sources, outputDir);
        offlineDataTask.execute();
    }

    /**
     * Installs an uncaught exception handler on the current thread
     */
    protected final void installCrashHandler() {
        // Applies only to the calling thread, so worker threads call this themselves.
        Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
    }
}
