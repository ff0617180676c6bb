/**
 * Stand-in for the AMap navigation SDK's AMapNavi (the drive-navigation engine is not rebuilt). It
 * records a route's start and end and reports to its listeners on the main looper: init success
 * when a listener is added, a new route id for each route with a start and an end (failure otherwise),
 * and the start of guidance once a route exists.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int ERROR_NO_ENDPOINTS = 2;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<NaviLatLng> from, to;
    private int routeId;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitNaviSuccess();
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** One bit a preference, in the order given. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightSpeed,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (hightSpeed ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    /**
     * Way points and strategy are ignored here; AMap plans the route through them by that
     * strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        this.from = new ArrayList<NaviLatLng>(from == null ? new ArrayList<NaviLatLng>() : from);
        this.to = new ArrayList<NaviLatLng>(to == null ? new ArrayList<NaviLatLng>() : to);
        final boolean ok = !this.from.isEmpty() && !this.to.isEmpty();
        final int id = ok ? ++routeId : 0;
        for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        listener.onCalculateRouteSuccess(new int[] {id});
                    } else {
                        listener.onCalculateRouteFailure(ERROR_NO_ENDPOINTS);
                    }
                }
            });
        }
        return ok;
    }

    /**
     * The naviType is only passed back to listeners here; AMap uses it to pick GPS or emulated
     * guidance.
     */
    public boolean startNavi(final int naviType) {
        if (routeId == 0) {
            return false;
        }
        navigating = true;
        for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartNavi(naviType);
                }
            });
        }
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public List<NaviLatLng> getRouteEnds() {
        return to;
    }
}
