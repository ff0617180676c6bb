/*
 * Any touch on the map stops NavigationController from moving the camera and shows the
 * continue-navigation button, so the user can pan freely until ContinueClickListener turns
 * following back on.
 */
package com.d.a.navigation;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;

class MapTouchListener implements AMap.OnMapTouchListener{
    MapTouchListener(NavigationController controller) {
        this.controller = controller;
    }

    final NavigationController controller;

    @Override
    public void onTouch(MotionEvent event) {
        controller.followCamera = false;
        controller.continueNaviButton.setVisibility(View.VISIBLE);
    }
}
