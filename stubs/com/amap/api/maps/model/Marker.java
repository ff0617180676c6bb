/**
 * Stand-in for the AMap SDK's Marker: a point drawn on the map. Holds its options, position and
 * rotation; nothing is drawn. Equality is by identity. remove() takes it off the map's list.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final MarkerOptions options;
    private final List<Marker> owner;
    private LatLng position;
    private float rotateAngle;

    public Marker(String id, MarkerOptions options) {
        this(id, options, null);
    }

    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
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
