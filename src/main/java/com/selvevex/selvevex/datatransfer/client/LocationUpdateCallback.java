package com.selvevex.selvevex.datatransfer.client;

import com.jalrovan.hybridlocationservice.callback.DownloadCallback;
import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

class LocationUpdateCallback implements DownloadCallback {
    final LocationCallback outer;
     LocationUpdateCallback(LocationCallback callback){
        this.outer = callback;
    }
    @Override
    public void onDownloaded() {
       // Logs NavigationConfig.mapId, not the mapId that LocationCallback received.
       AppLog.info("WirelessLocation updateComplete mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
        outer.mapData.setStatus(1);
        EventBus.getDefault().post(outer.mapData);
        MApplication.startLocation();
    }

    @Override
    public void onDownloadFailed() {
        // On error, setStatus(0) is called and MApplication.startLocation() is skipped.
        AppLog.error("WirelessLocation updateError mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
        outer.mapData.setStatus(0);
        EventBus.getDefault().post(outer.mapData);
    }
}
