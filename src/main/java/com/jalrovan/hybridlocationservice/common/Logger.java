/*
 * Holds the positioning log and a few scan helpers. Every log and record call is dropped unless
 * LocationConfig.tdLogEnabled is on; that flag is read on each call, so changing it takes effect
 * immediately. The helpers work on raw lists of ApSignal.
 */
package com.jalrovan.hybridlocationservice.common;

import android.util.Log;

import com.jalrovan.hybridlocationservice.common.model.Position;
import com.jalrovan.hybridlocationservice.data.ApSignal;
import com.selvevex.selvevex.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The positioning log (logcat, and the record file TDLocation.log in the app's log folder), written
 * only while LocationConfig.tdLogEnabled is on; and the scan helpers the engine shares.
 */
public class Logger {
    private static final String TAG = "TDLocation";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (LocationConfig.tdLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void record(String msg) {
        if (LocationConfig.tdLogEnabled) {
            // Appends through AppLog.writeLog to TDLocation.log.
            AppLog.writeLog(msg, "TDLocation.log");
        }
    }

    /** A new list of the readings at least as strong as threshold (dBm). */
    public static List filterScans(List scans, int threshold) {
        // Builds a new list; the input is never changed.
        List kept = new ArrayList();
        for (Object scan : scans) {
            // Every element must be an ApSignal, or the cast throws ClassCastException. The
            // threshold is inclusive: with -95, a reading of -95 is kept and -96 is dropped.
            if (((ApSignal) scan).getRssi() >= threshold) {
                kept.add(scan);
            }
        }
        return kept;
    }

    public static void printScans(List scans) {
        for (Object scan : scans) {
            log(TAG, "scan " + scan);
        }
    }

    public static void prepareScans(List scans) {
        record("in-floor scans:" + scans);
    }

    /** The source every engine position is marked with. */
    public static String getSource() {
        return "fingerprint";
    }

    /**
     * Maps a position from the fingerprint survey's coordinates into the map's. The data sets
     * are surveyed in the map's own coordinates ("map"), so the position is returned as it is.
     */
    public static Position convertPosition(Position position, String coordinateSystem) {
        // coordinateSystem is only logged; the same instance comes back unchanged.
        log(TAG, "coordinate system " + coordinateSystem);
        return position;
    }
}
