/*
 * Handles the answer of a fingerprint version check. A newer version starts a download whose
 * result FingerprintDownloadCallback reports. An up-to-date version is reported at once with
 * status 1, and location is then started. Both paths post the one event instance given to the
 * constructor.
 */
package com.selvevex.selvevex.datatransfer.client;

import com.jalrovan.hybridlocationservice.FingerprintUpdater;
import com.jalrovan.hybridlocationservice.callback.VersionCheckCallback;
import com.selvevex.selvevex.AppLog;
import com.jalrovan.tdnavigationmodule.MApplication;

import org.greenrobot.eventbus.EventBus;

final class FingerprintVersionCallback implements VersionCheckCallback {
    /**
     * Shared with the download callback, which reaches it through its outer field.
     */
    final com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent updateEvent  ;
    FingerprintVersionCallback(com.jalrovan.tdnavigationmodule.event.FingerprintUpdateEvent updateEvent){
        this.updateEvent = updateEvent;
    }
    @Override
    public void onNewVersion(String mapId, int version, boolean success) {
        // Starts a follow-up call with the reported version and mapId; its outcome goes to
        // FingerprintDownloadCallback.
        FingerprintUpdater.download(MApplication.getContext(), version, mapId, new FingerprintDownloadCallback(this));
    }


    @Override
    public void onCurrentVersion(int resultCode) {
        AppLog.info("WirelessLocation keepMapData");
        updateEvent.setStatus(1);
        EventBus.getDefault().post(updateEvent);
        MApplication.startLocation();
    }
}
