package com.jalrovan.hybridlocationservice.e;

/**
 * Answer of the fingerprint data download (hybridlocationservice.b_2).
 */
public interface a_2 {
    /** The new data is stored. */
    void a();

    /** The download failed. */
    void b();
}
