/*
 * Immutable row for the offline-map city list: all three values are set once in the constructor
 * and there are no setters, so any change means building a new instance.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * A city of the offline-map list; icon 0 = can be downloaded, 1 = downloaded.
 */
public class CityListData {

    private final String cityName;
    private final String size;
    private final int icon;

    public CityListData(String cityName, String size, int icon) {
        this.cityName = cityName;
        this.size = size;
        this.icon = icon;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSize() {
        return size;
    }

    public int getIcon() {
        return icon;
    }
}
