/*
 * Second-stage listener that reaches its event through the MapLoadListener it was built with, so
 * it changes and posts that same event instance. a() posts status 1 and logs completion; b() logs
 * an error.
 */
package com.selvevex.selvevex.datatransfer.client;

import com.selvevex.selvevex.AppLog;

import org.greenrobot.eventbus.EventBus;

class MapUpdateListener implements com.jalrovan.tdmap.map.b.c {
    final MapLoadListener outer;
    MapUpdateListener(MapLoadListener mapLoadCallback){
        this.outer = mapLoadCallback;
    }
    @Override
    public void a() {
        // The status is set before posting because subscribers receive this very object, not a
        // copy.
        outer.mapData.setStatus(1);
        EventBus.getDefault().post(outer.mapData);
        AppLog.info("mapView updateComplete mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
    }

    @Override
    public void b() {
        // On error the same event is posted after setStatus(0).
        outer.mapData.setStatus(0);
        EventBus.getDefault().post(outer.mapData);
        AppLog.error("mapView updateError mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
    }
}
