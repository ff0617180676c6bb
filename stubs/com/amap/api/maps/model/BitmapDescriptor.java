package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor: the image of a marker or line texture, kept as
 * the resource id it was made from.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
