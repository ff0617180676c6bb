package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK's LocalWeatherLive: a city's current weather, all as text.
 */
public class LocalWeatherLive {
    String reportTime, weather, temperature, windDirection, windPower, humidity;

    public String getReportTime() {
        return reportTime;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }
}
