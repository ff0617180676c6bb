/*
 * Estimates an x/y position inside one floor by nearest-neighbour matching. calculateInFloor reads
 * the floor's per-floor file through the inherited database, which caches it. It keeps the three
 * reference points of the allowed areas whose RSSI lie closest to the scan and averages their
 * coordinates with inverse-distance weights. calculateFallback never produces a position.
 */
package com.jalrovan.hybridlocationservice.positioning;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrovan.hybridlocationservice.common.model.Position;
import com.jalrovan.hybridlocationservice.data.ApSignal;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.util.List;

/**
 * Locates a scan inside the matched floor by its nearest surveyed reference points.
 */
public class FingerprintPositioner extends AbstractPositioner {
    /** How many of the nearest reference points are averaged. */
    private static final int NEAREST = 3;
    /** What an AP that a reference point does not hear counts as there, in dBm. */
    private static final float MISSING_RSSI = -100F;

    public FingerprintPositioner(FingerprintDatabase database) {
        super(database);
    }

    /** Without a scan that matches the data there is no position. */
    @Override
    public Position calculateFallback() {
        return null;
    }

    /**
     * The mean of the reference points in the given areas nearest to the scan (root-mean-square
     * RSSI difference), each weighted by 1 / (1 + its distance); the area is the nearest point's.
     */
    @Override
    public Position calculateInFloor(List scans, String bid, List ranges, String dataPackPathForFloor) {
        // An unreadable file comes back with an empty points array, so the loop below finds
        // nothing and the method returns null.
        JSONObject floor = database.getFloorData(dataPackPathForFloor);
        JSONArray points = floor.getJSONArray("points");
        JSONObject[] nearest = new JSONObject[NEAREST];
        double[] distances = new double[NEAREST];
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            // ranges holds area names; a point outside them is never scored, so the result always
            // lies among the allowed areas.
            if (!ranges.contains(point.getString("area"))) {
                continue;
            }
            JSONObject rssi = point.getJSONObject("rssi");
            double sum = 0;
            for (Object o : scans) {
                ApSignal signal = (ApSignal) o;
                Float heard = rssi.getFloat(signal.getBssid());
                // A BSSID this point never heard counts as -100 dBm there. A scan AP at -60 that
                // the point lacks adds 40² = 1600 to the sum.
                double d = signal.getRssi() - (heard == null ? MISSING_RSSI : heard);
                sum += d * d;
            }
            double distance = Math.sqrt(sum / scans.size());
            // nearest and distances stay sorted from closest to farthest. Inserting at slot k
            // shifts the later entries one place right and drops the last. For example, distances
            // [2, 5, 9] and a new 4 stop at k=1 and become [2, 4, 5]. Empty slots are filled in
            // the order points arrive.
            for (int k = 0; k < NEAREST; k++) {
                if (nearest[k] == null || distance < distances[k]) {
                    System.arraycopy(nearest, k, nearest, k + 1, NEAREST - k - 1);
                    System.arraycopy(distances, k, distances, k + 1, NEAREST - k - 1);
                    nearest[k] = point;
                    distances[k] = distance;
                    break;
                }
            }
        }
        // No reference point lay in any allowed area, or the file had no points, so there is
        // nothing to average.
        if (nearest[0] == null) {
            return null;
        }
        double x = 0;
        double y = 0;
        double weights = 0;
        // The loop stops at the first empty slot when fewer than three points qualified.
        for (int k = 0; k < NEAREST && nearest[k] != null; k++) {
            // Adding 1 keeps the weight finite when a point matches exactly. Distances 0 and 3
            // give weights 1 and 0.25, so x = (x0 + 0.25·x1) / 1.25.
            double weight = 1 / (1 + distances[k]);
            x += weight * nearest[k].getDoubleValue("x");
            y += weight * nearest[k].getDoubleValue("y");
            weights += weight;
        }
        Position position = new Position();
        position.setX((float) (x / weights));
        position.setY((float) (y / weights));
        // The area always comes from the single closest point, even when the averaged coordinates
        // fall nearer another point.
        position.setArea(nearest[0].getString("area"));
        position.setBuildingId(bid);
        position.setFloorId(floor.getString("floor"));
        // The confidence is the inherited apRate, not anything derived from the distances above.
        position.setConfidence((float) apRate);
        return position;
    }
}
