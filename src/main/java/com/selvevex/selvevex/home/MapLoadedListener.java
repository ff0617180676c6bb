/*
 * When the map finishes loading, applies the owner's map setup to the owner's own map instance.
 */
package com.selvevex.selvevex.home;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {
    final ParkPager owner;

    MapLoadedListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLoaded() {
        owner.setupMap(owner.map);
    }
}
