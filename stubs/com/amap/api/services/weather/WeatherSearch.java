/**
 * Stand-in for the AMap search SDK's WeatherSearch (AMap's weather service cannot be reached
 * here). A live query is looked up by city in services-data.json and answered on the main looper:
 * code 1000 with the city's weather, or NOT_FOUND with no result. The data hold no forecasts, so a
 * forecast query is answered NOT_FOUND.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.ServicesData;

public class WeatherSearch {
    public static final int SUCCESS = 1000;
    public static final int NOT_FOUND = 1900;

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener target = listener;
        final WeatherSearchQuery wanted = query;
        if (target == null || wanted == null) {
            return;
        }
        // The city is looked up on the calling thread here, unlike AMap, whose search works in the
        // background.
        final LocalWeatherLive live = wanted.type == WeatherSearchQuery.WEATHER_TYPE_LIVE ? lookUp(wanted.city) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wanted.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    target.onWeatherLiveSearched(live == null ? null : new LocalWeatherLiveResult(live),
                            live == null ? NOT_FOUND : SUCCESS);
                } else {
                    target.onWeatherForecastSearched(null, NOT_FOUND);
                }
            }
        });
    }

    private static LocalWeatherLive lookUp(String city) {
        JSONArray rows = ServicesData.get("weather");
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (city != null && !city.isEmpty() && ServicesData.sameCity(city, row.getString("city"))) {
                LocalWeatherLive live = new LocalWeatherLive();
                live.reportTime = row.getString("reportTime");
                live.weather = row.getString("weather");
                live.temperature = row.getString("temperature");
                live.windDirection = row.getString("windDirection");
                live.windPower = row.getString("windPower");
                live.humidity = row.getString("humidity");
                return live;
            }
        }
        return null;
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
