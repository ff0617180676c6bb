package com.selvevex.selvevex.datatransfer.client;

import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

final class LocationCallback implements com.jalrovan.hybridlocationservice.e.b_2 {
    final com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent mapData  ;
    LocationCallback(com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent mapVersionMessageEvent){
        this.mapData = mapVersionMessageEvent;
    }
    @Override
    public void a(String mapId, int version, boolean success) {
        // Starts a follow-up call with the reported version and mapId; its outcome goes to
        // LocationUpdateCallback.
        com.jalrovan.hybridlocationservice.b_2.a(MApplication.getContext(), version, mapId, new LocationUpdateCallback(this));
    }


    @Override
    public void a(int resultCode) {
        AppLog.info("WirelessLocation keepMapData");
        mapData.setStatus(1);
        EventBus.getDefault().post(mapData);
        MApplication.startLocation();
    }
}
