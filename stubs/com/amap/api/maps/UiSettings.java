package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK's UiSettings: the map's on-screen control switches. Nothing is drawn,
 * so they are taken and change nothing.
 */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
