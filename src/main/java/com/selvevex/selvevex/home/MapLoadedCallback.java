/*
 * Map set-up has to wait for this callback; the map handed to setupMap is the controller's own
 * aMap field.
 */
package com.selvevex.selvevex.home;

import com.amap.api.maps.AMap;

/**
 * Runs owner.setupMap once the home map has loaded.
 */
class MapLoadedCallback implements AMap.OnMapLoadedListener {
    final HomePageController owner;

    MapLoadedCallback(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLoaded() {
        owner.setupMap(owner.aMap);
    }
}
