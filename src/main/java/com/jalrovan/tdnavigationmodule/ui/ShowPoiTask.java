/*
 * Puts one POI on the map screen and stores it in savedPoi first; it touches views, so it must run
 * on the main thread.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.view.View;

import com.jalrovan.tdmap.bean.Poi;

/**
 * Marks a POI, centres on it and shows its panel; it becomes the "go here" destination.
 */
class ShowPoiTask implements Runnable {
    final TDMapViewActivity activity;
    final Poi poi;

    ShowPoiTask(TDMapViewActivity activity, Poi poi) {
        this.activity = activity;
        this.poi = poi;
    }

    @Override
    public void run() {
        activity.savedPoi = poi;
        activity.poiName.setText(poi.getName());
        // The POI's floor is text; parseInt throws NumberFormatException when it is not a whole
        // number, and then the panel is never made visible.
        activity.poiFloorName.setText(activity.floorChooseView.getFloorName(Integer.parseInt(poi.getFloor())));
        activity.poiChooseLayout.setVisibility(View.VISIBLE);
        activity.tdMapView.addMark(poi);
        activity.tdMapView.moveTo(poi.getX(), poi.getY());
    }
}
