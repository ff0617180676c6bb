package com.selvevex.selvevex.datatransfer.client;

import com.jalrovan.hybridlocationservice.FingerprintUpdater;
import com.jalrovan.hybridlocationservice.callback.VersionCheckCallback;
import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

final class LocationCallback implements VersionCheckCallback {
    final com.jalrovan.tdnavigationmodule.b.a.c mapData  ;
    LocationCallback(com.jalrovan.tdnavigationmodule.b.a.c mapVersionMessageEvent){
        this.mapData = mapVersionMessageEvent;
    }
    @Override
    public void onNewVersion(String mapId, int version, boolean success) {
        // Starts a follow-up call with the reported version and mapId; its outcome goes to
        // LocationUpdateCallback.
        FingerprintUpdater.download(MApplication.b(), version, mapId, new LocationUpdateCallback(this));
    }


    @Override
    public void onCurrentVersion(int resultCode) {
        AppLog.info("WirelessLocation keepMapData");
        mapData.a(1);
        EventBus.getDefault().post(mapData);
        MApplication.f();
    }
}
