/*
 * Builds a navigation route from one JSON object: named guide points keyed by their name, a list
 * of road segments joining named graph nodes, and an optional float offset for longitude and
 * latitude. The constructor does all of the parsing, and the getters only return what it stored. A
 * null route leaves the guide map empty, the road list null and both offsets at 0.
 */
package com.d.a.navigation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导航路线
 */

public class NaviRoute {

    /* poi导航点 */
    private Map<String, GuideInfo> poiMap = new HashMap<>();

    /* 路段信息 */
    private List<RoadSegment> roads;

    /**
     * Stays 0 unless the "offset" object has a "lng" value. The same holds for the latitude offset
     * below.
     */
    private float offsetLng;

    private float offsetLat;

    /**
     * @param route 路线信息
     */
    public NaviRoute(JSONObject route) {

        // 解析目的地
        if (route != null) {

            // Each guide point is stored under its "name", so a later entry with the same name
            // replaces an earlier one. A missing "lat" or "lng" reads as 0 through getDoubleValue.
            if (route.containsKey("poi")) {
                JSONArray poiArr = route.getJSONArray("poi");
                int length = poiArr.size();
                for (int i = 0; i < length; i++) {
                    JSONObject poi = poiArr.getJSONObject(i);
                    String name = poi.getString("name");
                    GuideInfo guideInfo = new GuideInfo();
                    guideInfo.setKey(name);
                    guideInfo.setLocation(new LatLng(poi.getDoubleValue("lat"), poi.getDoubleValue("lng")));
                    guideInfo.setText(poi.getString("naviType"));
                    poiMap.put(name, guideInfo);
                }
            }

            // 同时拥有路段和点才构造路线
            if (route.containsKey("point") && route.containsKey("road")) {

                // 解析点
                JSONArray pointArr = route.getJSONArray("point");
                int numOfPoint = pointArr.size();
                // Points are indexed by name so that each road entry can name its two endpoints. A
                // duplicate point name keeps only the last entry.
                Map<String, GraphNode> allPointMap = new HashMap<>(numOfPoint);
                for (int i = 0; i < numOfPoint; i++) {
                    JSONObject point = pointArr.getJSONObject(i);

                    GraphNode node = new GraphNode();
                    node.setName(point.getString("name"));
                    node.setLatitude(point.getDoubleValue("lat"));
                    node.setLongitude(point.getDoubleValue("lng"));

                    allPointMap.put(node.getName(), node);
                }

                // 解析路段
                JSONArray roadArr = route.getJSONArray("road");
                int numOfSeg = roadArr.size();
                // The list is created only in this branch, so getRoads returns null when either
                // "point" or "road" is absent.
                roads = new ArrayList<>(numOfSeg);
                for (int i = 0; i < numOfSeg; i++) {
                    JSONObject road = roadArr.getJSONObject(i);

                    // Endpoints are looked up in the map built above, so the points must be parsed
                    // before the roads.
                    GraphNode startPoint = allPointMap.get(road.getString("start"));
                    GraphNode endPoint = allPointMap.get(road.getString("end"));
                    // Both flags are unboxed into primitives, so each road entry must carry
                    // "oneWay" and "isCorner".
                    boolean isOneway = road.getBoolean("oneWay");
                    boolean isCorner = road.getBoolean("isCorner");

                    roads.add(new RoadSegment(startPoint, endPoint, isOneway, isCorner));
                }
            }

            if (route.containsKey("offset")) {
                JSONObject offset = route.getJSONObject("offset");
                Float lng = offset.getFloat("lng");
                // The null checks keep the default of 0 when only one of the two keys is given.
                if (lng != null)
                    offsetLng = lng;
                Float lat = offset.getFloat("lat");
                if (lat != null)
                    offsetLat = lat;
            }
        }
    }

    public Map<String, GuideInfo> getPoiMap() {
        // Returns the map field itself, so changes made by a caller affect this route.
        return poiMap;
    }

    public List<RoadSegment> getRoads() {
        return roads;
    }

    public float getOffsetLng() {
        return offsetLng;
    }

    public float getOffsetLat() {
        return offsetLat;
    }
}
