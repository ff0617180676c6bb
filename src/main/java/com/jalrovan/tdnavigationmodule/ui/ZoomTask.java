/*
 * Zooms the map view to one route segment; when it is built with a null segment, run does nothing,
 * so callers need not check.
 */
package com.jalrovan.tdnavigationmodule.ui;

import com.jalrovan.tdmap.bean.RouteSegment;

/**
 * Brings the part of the planned route on the shown floor into view.
 */
class ZoomTask implements Runnable {
    final TDMapViewActivity activity;
    final RouteSegment segment;

    ZoomTask(TDMapViewActivity activity, RouteSegment segment) {
        this.activity = activity;
        this.segment = segment;
    }

    @Override
    public void run() {
        if (segment != null) {
            activity.tdMapView.zoomTo(segment);
        }
    }
}
