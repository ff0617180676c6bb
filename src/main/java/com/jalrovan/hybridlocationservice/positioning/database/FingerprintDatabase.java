/*
 * Collects the parsed packages that OfflineDataTask hands to add: building positions, the area
 * connectivity graph, floor names, one FloorFingerprint per floor, and every BSSID seen.
 * Positioners then read the reference points back from the per-floor files through getFloorData,
 * which parses each path once and keeps the result. Only getFloorData is synchronized. add is
 * meant to run while loading, before the lookups are used.
 */
package com.jalrovan.hybridlocationservice.positioning.database;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.data.FloorFingerprint;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded fingerprint data of one or more buildings. A package (one building, one technology)
 * is JSON: {buildingId, longitude, latitude, altitude, coordinateSystem, connectivity: {area:
 * [connected areas]}, floors: [{floor, name, points: [{x, y, area, rssi: {bssid: dBm}}]}]}. The
 * reference points are read back from the per-floor files OfflineDataTask writes.
 */
public class FingerprintDatabase {
    private final List<String> apList = new ArrayList<>();
    private final List<FloorFingerprint> floors = new ArrayList<>();
    private final Map<String, String> floorNames = new HashMap<>();
    private final Map<String, BuildingInfo> buildings = new HashMap<>();
    private final HashMap<String, List<String>> connectivity = new HashMap<>();
    private final Map<String, JSONObject> floorData = new HashMap<>();
    /**
     * Stays "map" until a package names a system; each later package that names one overwrites it,
     * so the last one wins.
     */
    private String coordinateSystem = "map";

    /** Adds one building's package. */
    public void add(JSONObject data) {
        String buildingId = data.getString("buildingId");
        // The map is keyed by building id, so a second package for the same building replaces its
        // position.
        buildings.put(buildingId, new BuildingInfo(data.getDoubleValue("longitude"),
                data.getDoubleValue("latitude"), data.getDoubleValue("altitude")));
        if (data.containsKey("coordinateSystem")) {
            // containsKey lets a package without the key keep the value set by an earlier one.
            coordinateSystem = data.getString("coordinateSystem");
        }
        JSONObject links = data.getJSONObject("connectivity");
        if (links != null) {
            for (String area : links.keySet()) {
                // Keyed by area name alone across all buildings; a later package listing the same
                // area replaces its neighbour list. Each list is a copy of the JSON array's
                // contents.
                connectivity.put(area, new ArrayList<>(links.getJSONArray(area).toJavaList(String.class)));
            }
        }
        JSONArray floorList = data.getJSONArray("floors");
        for (int i = 0; i < floorList.size(); i++) {
            JSONObject floor = floorList.getJSONObject(i);
            JSONArray points = floor.getJSONArray("points");
            // Every floor object is added, even when its floor number repeats one from an earlier
            // package.
            floors.add(new FloorFingerprint(buildingId, floor.getIntValue("floor"), points));
            // The key is the building id with the floor number appended as text; for example, "B1"
            // and floor 2 give "B12". This is the form getFloorName expects.
            floorNames.put(buildingId + floor.getIntValue("floor"), floor.getString("name"));
            for (int j = 0; j < points.size(); j++) {
                for (String bssid : points.getJSONObject(j).getJSONObject("rssi").keySet()) {
                    // The contains check runs over the whole list for each BSSID, keeping
                    // first-seen order without duplicates.
                    if (!apList.contains(bssid)) {
                        apList.add(bssid);
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        return floors.isEmpty();
    }

    /** Every AP any floor knows. */
    public List<String> getApList() {
        // Returns the live list rather than a copy.
        return apList;
    }

    public List<FloorFingerprint> getFloors() {
        return floors;
    }

    /** The areas among rangeIds where a reference point of the per-floor file hears bssid. */
    public List<String> findApRanges(String bssid, List rangeIds, String floorDataPath) {
        List<String> ranges = new ArrayList<>();
        // Goes through the cache, so an unreadable file yields no areas instead of an error.
        JSONArray points = getFloorData(floorDataPath).getJSONArray("points");
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            String area = point.getString("area");
            // Each matching area is added once, in the order its first hearing point appears in
            // the file.
            if (rangeIds.contains(area) && !ranges.contains(area)
                    && point.getJSONObject("rssi").containsKey(bssid)) {
                ranges.add(area);
            }
        }
        return ranges;
    }

    /** A per-floor file {floor, name, points}, read once; no points if it cannot be read. */
    public synchronized JSONObject getFloorData(String floorDataPath) {
        JSONObject floor = floorData.get(floorDataPath);
        if (floor == null) {
            Reader reader = null;
            try {
                reader = new InputStreamReader(new FileInputStream(floorDataPath), "UTF-8");
                floor = JSON.parseObject(IOUtils.readAll(reader));
            } catch (IOException e) {
                Logger.log("floor data not readable: " + floorDataPath);
                floor = new JSONObject();
                floor.put("points", new JSONArray());
            } finally {
                IOUtils.close(reader);
            }
            // A parsed file stays in memory for as long as this database lives.
            floorData.put(floorDataPath, floor);
        }
        return floor;
    }

    /** The floor's name by building id followed by floor number. */
    public String getFloorName(String buildingFloor) {
        return floorNames.get(buildingFloor);
    }

    public BuildingInfo getBuildingInfo(String buildingId) {
        return buildings.get(buildingId);
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    /** Area to the areas one can walk to from it directly. */
    public HashMap<String, List<String>> getConnectivity() {
        return connectivity;
    }

    /** Where a building stands. */
    public static class BuildingInfo {
        private final double longitude;
        private final double latitude;
        private final double altitude;

        BuildingInfo(double longitude, double latitude, double altitude) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.altitude = altitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getAltitude() {
            return altitude;
        }
    }
}
