/*
 * Shares one AMapNavi instance, bound to the application context, between the listeners registered
 * in onCreate and removed in onDestroy. It also forwards the lifecycle to naviView once a subclass
 * sets it.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the AMap drive-navigation screens. The screen itself hears navigation set-up and route
 * calculation; naviListener is the default announcer of the navigation events (logged), which a
 * screen may replace by a voice one. Subclasses set naviView and fill the route lists.
 */
public abstract class NavBaseActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNavi aMapNavi;
    protected AMapNaviListener naviListener;
    protected AMapNaviView naviView;
    protected final List<NaviLatLng> startList = new ArrayList<>();
    protected final List<NaviLatLng> endList = new ArrayList<>();
    protected final List<NaviLatLng> wayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the application context keeps the navigation instance from holding on to this
        // activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        naviListener = new AMapNaviListener() {
            @Override
            public void onInitNaviSuccess() {
                AppLog.info("navigation ready");
            }

            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
                AppLog.info("drive route calculated");
            }
        };
        // Both listeners are registered on the shared instance, so each of them receives every
        // navigation callback; onDestroy removes the same two.
        aMapNavi.addAMapNaviListener(naviListener);
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    /** Before an unlock request: a progress the reply (or the user) closes. */
    protected void prepareUnlock() {
        showLoading(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // naviView may still be null because subclasses assign it, so every lifecycle hook checks
        // for that.
        if (naviView != null) {
            naviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (naviView != null) {
            // The navigation view stores its own state in the same bundle.
            naviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (naviView != null) {
            naviView.onDestroy();
        }
        // Stops any running guidance before unregistering, so the shared instance is not left
        // navigating for a finished screen.
        aMapNavi.stopNavi();
        // Removes whatever listener naviListener refers to at this moment, so if a screen stores a
        // replacement in the field, the replacement is the one removed.
        aMapNavi.removeAMapNaviListener(naviListener);
        aMapNavi.removeAMapNaviListener(this);
    }
}
