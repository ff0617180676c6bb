/**
 * Stand-in for the AMap SDK's AMapUtils: the great-circle distance in metres between two points
 * (earth radius 6371000.79 m), computed from the chord between their unit vectors.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_DIAMETER = 12742001.579854401;

    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0f;
        }
        double[] p = unitVector(a);
        double[] q = unitVector(b);
        double dx = p[0] - q[0], dy = p[1] - q[1], dz = p[2] - q[2];
        double chord = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return (float) (Math.asin(chord / 2) * EARTH_DIAMETER);
    }

    private static double[] unitVector(LatLng p) {
        double lat = Math.toRadians(p.latitude);
        double lng = Math.toRadians(p.longitude);
        return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
    }
}
