/**
 * Stand-in for the AMap SDK's PolylineOptions: the fluent settings of a line, taken and dropped
 * (nothing is drawn).
 */
package com.amap.api.maps.model;

public class PolylineOptions {

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        return this;
    }
}
