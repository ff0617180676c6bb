package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's Marker: a point drawn on the map. Holds its options, position and
 * rotation; nothing is drawn. Equality is by identity.
 */
public class Marker {
    private final String id;
    private final MarkerOptions options;
    private LatLng position;
    private float rotateAngle;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
        this.position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }
}
