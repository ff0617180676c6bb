/*
 * Waits for AMap's map-loaded callback, then runs ZTMapActivity.setupMap with the activity's aMap
 * as it is at that moment.
 */
package com.selvevex.selvevex.ui;

import com.amap.api.maps.AMap;

/**
 * Sets the park map up once it has loaded.
 */
class ZTMapLoadedListener implements AMap.OnMapLoadedListener {
    final ZTMapActivity activity;

    ZTMapLoadedListener(ZTMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        ZTMapActivity.setupMap(activity, activity.aMap);
    }
}
