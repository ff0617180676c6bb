/**
 * Stand-in for the AMap SDK's BitmapDescriptor: the image of a marker or line texture (nothing is
 * drawn, so it holds nothing).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
