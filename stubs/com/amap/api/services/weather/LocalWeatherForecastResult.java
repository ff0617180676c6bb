package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK's LocalWeatherForecastResult: the answer to a forecast query.
 */
public class LocalWeatherForecastResult {
    private final LocalWeatherForecast forecast;

    LocalWeatherForecastResult(LocalWeatherForecast forecast) {
        this.forecast = forecast;
    }

    public LocalWeatherForecast getForecastResult() {
        return forecast;
    }
}
