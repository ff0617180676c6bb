package com.jalrovan.hybridlocationservice.callback;

/**
 * Answer of the fingerprint data version check (hybridlocationservice.FingerprintUpdater).
 */
public interface VersionCheckCallback {
    /** The server holds a newer version of mapId's data; success false: the check failed (version -1). */
    void onNewVersion(String mapId, int version, boolean success);

    /** The local data stays: it is current (0). */
    void onCurrentVersion(int resultCode);
}
