// Stand-in for the indoor map SDK's floor display callback (com.jalrovan.tdmap.map.listener.MapStateListener).
package com.jalrovan.tdmap.map.listener;

public interface MapStateListener {

    enum ErrorType {
        NO_DATA, NO_FLOOR
    }

    void onMapLoadStart();

    void onMapLoaded();

    void onMapLoadFailed(ErrorType error);
}
