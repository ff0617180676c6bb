// Stand-in for the indoor map SDK's map data callback (com.jalrovan.tdmap.map.listener.MapLoadCallback).
package com.jalrovan.tdmap.map.listener;

import java.util.List;

public interface MapLoadCallback {
    /** The building's floors (BuildingFloor), lowest index shown first. */
    void onFloorsLoaded(List list);

    void onFloorsLoadFailed();

    void onDownloadStart();

    void onDownloadFinish();

    void onStorageInsufficient();
}
