/*
 * Runs from a timer and marks every POI in the map's merchant list whose type equals the chosen
 * service type.
 */
package com.jalrovan.tdnavigationmodule.ui;

import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdnavigationmodule.event.UtilityServiceEvent;

import java.util.TimerTask;

/**
 * Marks the POIs of the chosen nearby service.
 */
class UtilityTask extends TimerTask {
    final TDMapViewActivity activity;
    final UtilityServiceEvent event;

    UtilityTask(TDMapViewActivity activity, UtilityServiceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // The timer thread must not touch the map view, so the marking is posted to the main
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Poi poi : activity.tdMapView.getMerchantByAreaId()) {
                    // Types must match exactly, including case.
                    if (event.getType().equals(poi.getType())) {
                        activity.tdMapView.addMark(poi);
                    }
                }
            }
        });
    }
}
