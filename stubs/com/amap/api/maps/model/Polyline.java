package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's Polyline: a line added to the map, holding its options.
 */
public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }
}
