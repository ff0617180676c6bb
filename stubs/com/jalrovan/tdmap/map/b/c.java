// Stand-in for the indoor map SDK (com.jalrovan.tdmap): callback of its map data update.
package com.jalrovan.tdmap.map.b;

public interface c {
    /** The map data is updated. */
    void a();

    /** The update failed. */
    void b();
}
