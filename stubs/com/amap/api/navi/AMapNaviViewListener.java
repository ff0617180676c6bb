package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviViewListener: events of the navigation view.
 * The stand-in view raises none, so it declares none.
 */
public interface AMapNaviViewListener {
}
