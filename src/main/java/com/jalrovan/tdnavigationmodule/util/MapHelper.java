/*
 * Holds the map screen's route helpers; the constructor keeps nothing from its context.
 */
package com.jalrovan.tdnavigationmodule.util;

import android.content.Context;

import com.jalrovan.tdmap.bean.Poi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Route helpers of the map screen.
 */
public class MapHelper {

    /** Who takes a POI chosen on the map. */
    public interface PoiChooseCallback {
        void showPoi(Poi poi);

        void pickPoi(Poi poi);
    }

    public MapHelper(Context context) {
    }

    /** The ids of the network points a planned route passes (its ends left out); null for no route. */
    public String[] getRouteIds(JSONArray route) {
        if (route == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        // Skipping the first and last entries drops the route's two ends: a route of 5 entries
        // yields the ids of entries 1 to 3, and a route of 2 or fewer yields an empty array. An
        // entry without an id adds an empty string.
        for (int i = 1; i < route.length() - 1; i++) {
            ids.add(route.optJSONObject(i).optString("id"));
        }
        return ids.toArray(new String[0]);
    }
}
