package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK's LocalWeatherLiveResult: the answer to a live query.
 */
public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
