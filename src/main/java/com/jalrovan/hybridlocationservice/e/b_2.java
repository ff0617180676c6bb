package com.jalrovan.hybridlocationservice.e;

/**
 * Answer of the fingerprint data version check (hybridlocationservice.b_2).
 */
public interface b_2 {
    /** The server holds a newer version of mapId's data; success false: the check failed (version -1). */
    void a(String mapId, int version, boolean success);

    /** The local data stays: it is current (0). */
    void a(int resultCode);
}
