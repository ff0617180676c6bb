/*
 * Static entry points that start map-related loading. initLocation checks the fingerprint version
 * for the configured map id, initMapView loads that map into a new view, and getNavigationMap
 * requests navigation data over HTTP. The first two report back later through listeners that post
 * the event objects created here.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.datatransfer.HttpClient;
import com.jalrovan.tdmap.map.MapView;
import com.jalrovan.tdnavigationmodule.MApplication;

public class MapApi {


    public static void initLocation() {
        com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent updateEvent = new com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent();
        // parseInt throws if NavigationConfig.mapId is not numeric. The callback is handed the event object it will
        // post later.
        com.jalrovan.hybridlocationservice.FingerprintUpdater.checkVersion(MApplication.getContext(), Integer.parseInt(com.jalrovan.tdnavigationmodule.NavigationConfig.mapId), new FingerprintVersionCallback(updateEvent));
    }

    public static void initMapView(){


        // The view is built from the application context, not from an activity, and only its
        // listener keeps a reference to it afterwards.
        MapView mapView = new MapView(MApplication.getContext());



        com.jalrovan.tdnavigationmodule.event.MapDataUpdateEvent mapVersionMessageEvent = new com.jalrovan.tdnavigationmodule.event.MapDataUpdateEvent();

        mapView.a(Integer.parseInt(com.jalrovan.tdnavigationmodule.NavigationConfig.mapId), new MapLoadListener(mapView,mapVersionMessageEvent));
    }

    public static void getNavigationMap(String uuid, Handler callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mapId",uuid);
        // The uuid is sent under the key mapId, and the reply reaches the handler tagged with code
        // 10.
        HttpClient.send("/platform/navigation/get", jsonObject, callback, 10);

    }

}
