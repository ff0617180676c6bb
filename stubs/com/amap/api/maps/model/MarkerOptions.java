package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MarkerOptions: a fluent holder of a marker's settings, of which only
 * the position is kept (nothing is drawn). The position may be left unset and given to the Marker
 * later.
 */
public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * These four settings are dropped here; AMap's MarkerOptions keeps them for the marker.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
