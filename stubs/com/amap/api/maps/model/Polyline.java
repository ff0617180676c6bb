/**
 * Stand-in for the AMap SDK's Polyline: a line added to the map (nothing is drawn).
 */
package com.amap.api.maps.model;

public class Polyline {
}
