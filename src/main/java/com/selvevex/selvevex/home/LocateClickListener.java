/*
 * On each click, animates the owner's map to the last known location at zoom level 15.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.selvevex.selvevex.MainActivity;

class LocateClickListener implements View.OnClickListener {
    final ParkPager owner;

    LocateClickListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // MainActivity.currentAMapLocation must be set before any click, since its latitude and
        // longitude are read directly.
        LatLng latLng = new LatLng(MainActivity.currentAMapLocation.getLatitude(),
                MainActivity.currentAMapLocation.getLongitude());
        owner.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
