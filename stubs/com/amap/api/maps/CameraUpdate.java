/**
 * Stand-in for the AMap SDK's CameraUpdate: an opaque change that turns the map's current camera
 * position into the next one. Made by CameraUpdateFactory.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition applyTo(CameraPosition current);
}
