/*
 * Scores every area of a matched floor against a scan, sorts the areas best first, and joins the
 * names that are close enough to the best into one string prefixed with the building id.
 */
package com.jalrovan.hybridlocationservice.positioning.algorithm.fingerprint;

import com.jalrovan.hybridlocationservice.data.ApSignal;
import com.jalrovan.hybridlocationservice.data.FloorFingerprint;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Narrows a matched floor down to the areas ("ranges") the scan was most likely taken in.
 */
public class RangeEstimator {

    /**
     * Scores each area of the floor: alpha times the share of the scan's APs heard there, plus
     * beta times how close their RSSI are to the area's means (1 when equal, 0 at 40 dB apart on
     * average). Keeps the areas scoring at least gamma times the best score.
     *
     * @return "&lt;buildingId&gt;_&lt;area&gt;,&lt;area&gt;,...", best first; null when no area hears
     * any AP of the scan
     */
    public static String estimate(FingerprintDatabase database, FloorFingerprint floor, List apSignals,
                                  double alpha, double beta, double gamma) {
        List<String> names = new ArrayList<>();
        List<Double> scores = new ArrayList<>();
        double best = 0;
        for (Map.Entry<String, Map<String, Float>> area : floor.getAreas().entrySet()) {
            int heard = 0;
            double diff = 0;
            for (Object o : apSignals) {
                ApSignal signal = (ApSignal) o;
                Float mean = area.getValue().get(signal.getBssid());
                if (mean != null) {
                    heard++;
                    // Only APs this area hears add to diff, so diff / heard is their mean absolute
                    // RSSI gap.
                    diff += Math.abs(signal.getRssi() - mean);
                }
            }
            if (heard == 0) {
                continue;
            }
            // For example, with alpha 0.5 and beta 0.5, a scan of 4 APs and an area hearing 3 of
            // them with a total gap of 30: the share is 0.75 and the closeness is 1 − 10/40 =
            // 0.75, so the score is 0.75. Gaps of 40 dB or more give closeness 0.
            double score = alpha * heard / apSignals.size() + beta * (1 - Math.min(1, diff / heard / 40));
            int at = 0;
            // The new area goes after every area scoring at least as much, so scores stay
            // descending and ties keep the map's iteration order.
            while (at < scores.size() && scores.get(at) >= score) {
                at++;
            }
            names.add(at, area.getKey());
            scores.add(at, score);
            best = Math.max(best, score);
        }
        if (names.isEmpty()) {
            return null;
        }
        StringBuilder ranges = new StringBuilder(floor.getBuildingId()).append('_');
        // Because scores are descending, the loop stops at the first area below gamma·best. With
        // gamma 0.8 and best 0.75, areas under 0.6 are dropped. The first area is the best one, so
        // it passes whenever gamma is at most 1.
        for (int i = 0; i < names.size() && scores.get(i) >= gamma * best; i++) {
            ranges.append(i == 0 ? "" : ",").append(names.get(i));
        }
        return ranges.toString();
    }
}
