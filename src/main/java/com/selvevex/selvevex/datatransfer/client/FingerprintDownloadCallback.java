/*
 * Receives the outcome of a fingerprint download started by FingerprintVersionCallback and reports
 * it on the EventBus through that callback's shared update event, with status 1 for success and 0
 * for failure. Location is started only after a successful download.
 */
package com.selvevex.selvevex.datatransfer.client;

import com.jalrovan.hybridlocationservice.callback.DownloadCallback;
import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

class FingerprintDownloadCallback implements DownloadCallback {
    final FingerprintVersionCallback outer;
     FingerprintDownloadCallback(FingerprintVersionCallback callback){
        this.outer = callback;
    }
    @Override
    public void onDownloaded() {
       // Logs NavigationConfig.mapId, not the mapId that FingerprintVersionCallback received.
       AppLog.info("WirelessLocation updateComplete mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
        // Changes and reposts the one event instance held by the version callback, so subscribers
        // get the same object as in the up-to-date case.
        outer.updateEvent.setStatus(1);
        EventBus.getDefault().post(outer.updateEvent);
        MApplication.startLocation();
    }

    @Override
    public void onDownloadFailed() {
        // On error, setStatus(0) is called and MApplication.startLocation() is skipped.
        AppLog.error("WirelessLocation updateError mapId:" + com.jalrovan.tdnavigationmodule.NavigationConfig.mapId);
        outer.updateEvent.setStatus(0);
        EventBus.getDefault().post(outer.updateEvent);
    }
}
