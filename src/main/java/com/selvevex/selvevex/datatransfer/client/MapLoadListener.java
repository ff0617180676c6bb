/*
 * Holds the view and one MapDataUpdateEvent. Its first callback chains a MapUpdateListener bound
 * to this instance, so both listeners post the same event object; its int callback posts that
 * event with status 1.
 */
package com.selvevex.selvevex.datatransfer.client;

import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdmap.map.MapView;

import org.greenrobot.eventbus.EventBus;

final class MapLoadListener implements com.jalrovan.tdmap.map.b.d {
    final MapView mapView;
    final com.jalrovan.tdnavigationmodule.event.MapDataUpdateEvent mapData;
    MapLoadListener(MapView mapView,com.jalrovan.tdnavigationmodule.event.MapDataUpdateEvent mapVersionMessageEvent){
        this.mapView = mapView;
        this.mapData = mapVersionMessageEvent;
    }

    @Override
    public void a(String mapId, boolean success) {
        // The success flag is not checked, so this hand-off happens on every call.
        mapView.a(mapId, new MapUpdateListener(this));
    }

    @Override
    public void a(int resultCode) {
        mapData.setStatus(1);
        EventBus.getDefault().post(mapData);
        AppLog.info("mapView keepMapData");
    }
}
