/*
 * Routes map taps by the activity's current mode. A tap with no POI only toggles the panels in
 * mode 97 and is ignored in every other mode. A tapped POI is handed to pickPoi in mode 100 and to
 * showPoi in every other mode.
 */
package com.jalrovan.tdnavigationmodule.render;

import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdmap.map.listener.OnMapTapListener;
import com.jalrovan.tdnavigationmodule.ui.TDMapViewActivity;

/**
 * Map taps: a POI is picked in pick mode (100) and shown otherwise; a tap on empty map in the
 * plain state (97) shows or hides the panels.
 */
public class GestureListener implements OnMapTapListener {
    private final TDMapViewActivity activity;

    public GestureListener(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap(Poi poi) {
        if (poi == null) {
            if (activity.getMapMode() == 97) {
                activity.togglePanel();
            }
        } else if (activity.getMapMode() == 100) {
            activity.pickPoi(poi);
        } else {
            activity.showPoi(poi);
        }
    }
}
