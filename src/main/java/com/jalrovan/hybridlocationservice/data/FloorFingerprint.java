/*
 * Reduces a floor's reference points to mean RSSI maps. All sums are built in one pass over the
 * points, and the means are taken once at the end, so the maps are fixed after construction. Areas
 * keep the order in which the points first name them.
 */
package com.jalrovan.hybridlocationservice.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fingerprint of one floor of a building: the mean RSSI of each AP over the floor and over
 * each of its areas, from the floor's surveyed reference points.
 */
public class FloorFingerprint {
    private final String buildingId;
    private final int floorNumber;
    private final Map<String, Float> apMeans;
    private final Map<String, Map<String, Float>> areas = new LinkedHashMap<>();

    /**
     * @param points reference points {x, y, area, rssi: {bssid: dBm}}
     */
    public FloorFingerprint(String buildingId, int floorNumber, JSONArray points) {
        this.buildingId = buildingId;
        this.floorNumber = floorNumber;
        // Each float[2] holds the RSSI sum and the number of readings for one BSSID.
        Map<String, float[]> floorSums = new HashMap<>();
        Map<String, Map<String, float[]>> areaSums = new LinkedHashMap<>();
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            String area = point.getString("area");
            // An area is created on first sight, even when its point has no readings; such an area
            // ends up with an empty map. A missing area name becomes a null key.
            if (!areaSums.containsKey(area)) {
                areaSums.put(area, new HashMap<String, float[]>());
            }
            // Every point must carry an rssi object, or keySet throws NullPointerException.
            JSONObject rssi = point.getJSONObject("rssi");
            for (String bssid : rssi.keySet()) {
                // Each reading counts once toward the floor and once toward its area. An AP heard
                // at -60 and -70 in area A gives A a sum of -130 over 2 readings.
                add(floorSums, bssid, rssi.getFloatValue(bssid));
                add(areaSums.get(area), bssid, rssi.getFloatValue(bssid));
            }
        }
        apMeans = means(floorSums);
        for (Map.Entry<String, Map<String, float[]>> entry : areaSums.entrySet()) {
            areas.put(entry.getKey(), means(entry.getValue()));
        }
    }

    private static void add(Map<String, float[]> sums, String bssid, float rssi) {
        float[] sum = sums.get(bssid);
        if (sum == null) {
            sum = new float[2];
            sums.put(bssid, sum);
        }
        sum[0] += rssi;
        sum[1]++;
    }

    private static Map<String, Float> means(Map<String, float[]> sums) {
        Map<String, Float> means = new HashMap<>();
        for (Map.Entry<String, float[]> entry : sums.entrySet()) {
            // -130 / 2 = -65. The mean covers only the points where the AP was heard; a point
            // where it is absent does not count as a weak reading.
            means.put(entry.getKey(), entry.getValue()[0] / entry.getValue()[1]);
        }
        return means;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    /** AP to its mean RSSI over the floor. */
    public Map<String, Float> getApMeans() {
        return apMeans;
    }

    /** Area to (AP to its mean RSSI in that area). */
    public Map<String, Map<String, Float>> getAreas() {
        return areas;
    }
}
