package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK's LocalDayWeatherForecast: one day of a forecast.
 */
public class LocalDayWeatherForecast {
}
