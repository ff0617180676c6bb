/**
 * Stand-in for the AMap search SDK's LocalWeatherForecast: a city's forecast, day by day.
 */
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {
    private final List<LocalDayWeatherForecast> days = new ArrayList<LocalDayWeatherForecast>();

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return days;
    }
}
