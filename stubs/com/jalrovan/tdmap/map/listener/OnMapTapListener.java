// Stand-in for the indoor map SDK's tap callback: MapView hands it the POI under a tap, or null.
package com.jalrovan.tdmap.map.listener;

import com.jalrovan.tdmap.bean.Poi;

public interface OnMapTapListener {
    void onTap(Poi poi);
}
