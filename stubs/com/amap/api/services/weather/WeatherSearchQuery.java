package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK's WeatherSearchQuery: a city and the weather type (live).
 */
public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    final String city;
    final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }
}
