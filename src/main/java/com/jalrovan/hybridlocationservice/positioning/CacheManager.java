/*
 * Hands out one AreaAverager and one ReportCache per device id from a single shared instance,
 * creating each on its first request. Both lookups lock that instance, so two threads asking for a
 * new id at once still get the same object.
 */
package com.jalrovan.hybridlocationservice.positioning;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per device, the AreaAverager that smooths its positions and its last report.
 */
public final class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final Map<String, AreaAverager> averagers = new HashMap<>();
    private final Map<String, ReportCache> reports = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized AreaAverager getAreaAverager(String deviceId) {
        AreaAverager averager = averagers.get(deviceId);
        // A null here means this id has not been seen yet; from then on every call for it returns
        // this same object.
        if (averager == null) {
            averager = new AreaAverager();
            averagers.put(deviceId, averager);
        }
        return averager;
    }

    public synchronized ReportCache getReportCache(String deviceId) {
        ReportCache cache = reports.get(deviceId);
        if (cache == null) {
            cache = new ReportCache();
            reports.put(deviceId, cache);
        }
        return cache;
    }
}
