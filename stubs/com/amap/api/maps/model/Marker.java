/**
 * Stand-in for the AMap SDK's Marker: a point drawn on the map. Holds its id and position;
 * nothing is drawn. Equality is by identity. remove() takes it off the map's list.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final List<Marker> owner;
    private LatLng position;

    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public void remove() {
        owner.remove(this);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * The angle is ignored here, so the marker never turns; AMap's Marker rotates by it.
     */
    public void setRotateAngle(float rotateAngle) {
    }
}
