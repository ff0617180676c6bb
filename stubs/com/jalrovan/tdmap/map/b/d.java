// Stand-in for the indoor map SDK (com.jalrovan.tdmap): callback of its map data version check.
package com.jalrovan.tdmap.map.b;

public interface d {
    /** A newer version of mapId's map data exists. */
    void a(String mapId, boolean success);

    /** The local map data stays. */
    void a(int resultCode);
}
