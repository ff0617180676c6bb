package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviListener: callbacks of the drive navigator
 * (AMapNavi), limited to those the app overrides; the failure and start reports are optional.
 */
public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    default void onCalculateRouteFailure(int errorCode) {
    }

    default void onStartNavi(int naviType) {
    }
}
