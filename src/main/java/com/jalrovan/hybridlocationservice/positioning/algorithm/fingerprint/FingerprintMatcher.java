/*
 * Chooses a floor for a scan by measuring it against every FloorFingerprint in the database, using
 * each floor's per-AP mean RSSI. The floor at the smallest root-mean-square distance wins. A floor
 * that hears none of the scan's APs is never picked, however small its distance.
 */
package com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint;

import com.jalrovan.hybridlocationservice.data.ApSignal;
import com.jalrovan.hybridlocationservice.data.FloorFingerprint;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.util.List;
import java.util.Map;

/**
 * Picks the building floor whose fingerprint is nearest to a scan.
 */
public class FingerprintMatcher {
    /** What an AP that a floor does not hear counts as there, in dBm. */
    private static final float MISSING_RSSI = -100F;
    private final FingerprintDatabase database;

    public FingerprintMatcher(FingerprintDatabase database) {
        this.database = database;
    }

    /**
     * The floor with the smallest root-mean-square difference between the scan's RSSI and the
     * floor's mean RSSI of the same APs, among the floors that hear at least one of them; null
     * when no floor does.
     */
    public FloorFingerprint match(List apSignals) {
        FloorFingerprint best = null;
        double bestDistance = Double.MAX_VALUE;
        for (FloorFingerprint floor : database.getFloors()) {
            Map<String, Float> means = floor.getApMeans();
            double sum = 0;
            int heard = 0;
            for (Object o : apSignals) {
                ApSignal signal = (ApSignal) o;
                Float mean = means.get(signal.getBssid());
                if (mean != null) {
                    heard++;
                }
                // An AP the floor does not hear still adds to the sum, as if heard at -100 dBm,
                // which pushes floors that miss strong APs away.
                double d = signal.getRssi() - (mean == null ? MISSING_RSSI : mean);
                sum += d * d;
            }
            double distance = Math.sqrt(sum / apSignals.size());
            // The strict comparison keeps the earlier floor in the database's order when two
            // distances tie.
            if (heard > 0 && distance < bestDistance) {
                bestDistance = distance;
                best = floor;
            }
        }
        return best;
    }
}
