/*
 * Immutable progress row for one map download, set once by the constructor. The constructor does
 * not check down, so a value outside 0 to 100 is stored as given.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * An offline map being downloaded; down is the percent done (0 to 100).
 */
public class DownloadingData {

    private final String cityName;
    private final String size;
    private final int down;

    public DownloadingData(String cityName, String size, int down) {
        this.cityName = cityName;
        this.size = size;
        this.down = down;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSize() {
        return size;
    }

    public int getDown() {
        return down;
    }
}
