/*
 * Holds one guide entry, a key, a map location and a text; NavigationController keeps these in a
 * map filled by the route loader and looks one up by string in getGuide.
 */
package com.d.a.navigation;

import com.amap.api.maps.model.LatLng;

public class GuideInfo{
    private String key;
    private LatLng location;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
