/*
 * Immutable pair of a city name and a size text, set once by the constructor; any change means a
 * new instance.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * A downloaded offline map.
 */
public class DownloadedData {

    private final String city;
    private final String size;

    public DownloadedData(String city, String size) {
        this.city = city;
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public String getSize() {
        return size;
    }
}
