/*
 * Fills the start and end lists from four cached strings while the screen is built. The navigation
 * callbacks do the rest: when initialisation succeeds, it asks for a drive route between those
 * lists and any way points, and when the route is calculated, guidance starts.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;

import com.amap.api.navi.model.NaviLatLng;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.service.DataCache;

/**
 * Outdoor drive navigation from the user to a park or POI: the ends come from DataCache
 * ("startlat", "startlon", "endlat", "endlon"), the route is calculated once navigation is ready
 * and guidance starts when it is.
 */
public class NavigationActivity extends NavBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_navigation);
        naviView = findViewById(R.id.drive_navi_view);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);

        // All four values must be present and numeric, because Double.parseDouble throws on a null
        // or malformed string and onCreate would fail.
        DataCache cache = DataCache.getInstance(this);
        startList.add(new NaviLatLng(Double.parseDouble(cache.getAsString("startlat")),
                Double.parseDouble(cache.getAsString("startlon"))));
        endList.add(new NaviLatLng(Double.parseDouble(cache.getAsString("endlat")),
                Double.parseDouble(cache.getAsString("endlon"))));
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Only the first strategyConvert flag is on and the others are off.
        aMapNavi.calculateDriveRoute(startList, endList, wayList,
                aMapNavi.strategyConvert(true, false, false, false, false));
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        super.onCalculateRouteSuccess(routeIds);
        // 1 is AMap's GPS navigation type, which follows real fixes instead of simulating the
        // route.
        aMapNavi.startNavi(1);
    }
}
