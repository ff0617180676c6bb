package com.jalrovan.hybridlocationservice.callback;

/**
 * Answer of the fingerprint data download (hybridlocationservice.FingerprintUpdater).
 */
public interface DownloadCallback {
    /** The new data is stored. */
    void onDownloaded();

    /** The download failed. */
    void onDownloadFailed();
}
