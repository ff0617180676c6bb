/*
 * Holds one coordinate pair that the constructor normalises once, as AMap's LatLng does; the
 * fields never change afterwards.
 */
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's LatLng: an immutable coordinate pair. Longitude is wrapped into
 * [-180,180), latitude is clamped to [-90,90]; equality is by value.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        double lng = longitude;
        if (lng < -180 || lng >= 180) {
            lng = ((lng + 180) % 360 + 360) % 360 - 180;
        }
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
