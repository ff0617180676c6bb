package com.selvevex.selvevex.datatransfer.client;

import com.jalrovan.hybridlocationservice.FingerprintUpdater;
import com.jalrovan.hybridlocationservice.callback.VersionCheckCallback;
import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

final class LocationCallback implements VersionCheckCallback {
    final com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent mapData  ;
    LocationCallback(com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent mapVersionMessageEvent){
        this.mapData = mapVersionMessageEvent;
    }
    @Override
    public void onNewVersion(String mapId, int version, boolean success) {
        // Starts a follow-up call with the reported version and mapId; its outcome goes to
        // LocationUpdateCallback.
        FingerprintUpdater.download(MApplication.getContext(), version, mapId, new LocationUpdateCallback(this));
    }


    @Override
    public void onCurrentVersion(int resultCode) {
        AppLog.info("WirelessLocation keepMapData");
        mapData.setStatus(1);
        EventBus.getDefault().post(mapData);
        MApplication.startLocation();
    }
}
