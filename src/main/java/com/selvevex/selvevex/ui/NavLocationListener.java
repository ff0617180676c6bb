/*
 * Receives each AMap location fix on the navigation screen. Successful fixes are shifted by the
 * presenter's offsets and logged, and the fix then drives the activity's naviState. At -1, once
 * navigation is initialized, a fix that matches an indoor road segment sets state 2 and switches
 * to the indoor map. A fix that doesn't match starts a drive route to the destination and sets
 * state 0. In state 0, each later matching fix calls switchToZtMap. In any other state the fix
 * goes to naviPresenter. The listener shares naviState, the route lists and the presenter with the
 * activity.
 */
package com.selvevex.selvevex.ui;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;
import com.selvevex.selvevex.AppLog;

class NavLocationListener implements AMapLocationListener {
    final ZTNavigationActivity activity;

    /**
     * Makes the blue-dot style change below happen once, on the first non-null fix, whether it
     * succeeded or failed.
     */
    private boolean firstFix = true;

    /**
     * Starts at 4 and is only set to 0 or incremented. Each count > 0 check below therefore
     * follows an increment and passes.
     */
    private int count = 4;

    private final int stage = 0;

    NavLocationListener(ZTNavigationActivity ztNavigationActivity) {
        this.activity = ztNavigationActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any throwable, including one from the map or navi calls, is logged, and the next fix
        // starts fresh.
        try {
            if (null != aMapLocation) {
                StringBuffer sb = new StringBuffer();
                // On success the corrector offsets are written into the fix itself. Every later
                // step, including naviPresenter.onLocationChanged, sees the shifted coordinates.
                if (aMapLocation.getErrorCode() == 0) {
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
                    //纠偏后的gps位置
                    aMapLocation.setLongitude(aMapLocation.getLongitude() + activity.naviPresenter.getOffsetLng());
                    aMapLocation.setLatitude(aMapLocation.getLatitude() + activity.naviPresenter.getOffsetLat());
                    sb.append("偏移经度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("偏移纬度    : " + aMapLocation.getLatitude() + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }

                // Failed fixes are logged too. Their coordinates stay unshifted.
                AppLog.info(sb.toString());
                if (firstFix) {
                    firstFix = false;
                    //隐藏蓝点
                    activity.locationStyle.showMyLocation(false);
                    //设置蓝点样式
                    activity.aMap.setMyLocationStyle(activity.locationStyle);
                }

                if (activity.naviInitialized && activity.naviState == -1) {
                    //无导航状态 刚进页面的时候
                    com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                    // No indoor road match: plan a drive route from this fix to destination. The
                    // state becomes 0, so the block below runs in this same callback and sets
                    // count to 0 again.
                    if (activity.naviPresenter.matchSegment(latLng) == null) {

                        //用户起点默认为当前app定位的点
                        activity.naviState = 0;
                        //先清数据
                        activity.startList.clear();
                        // The start and end lists are cleared first, so calculateDriveRoute gets
                        // exactly one start (this fix) and one end (the destination).
                        activity.startList.add(new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                        activity.endList.clear();
                        activity.endList.add(new NaviLatLng(activity.destination.latitude, activity.destination.longitude));
                        activity.aMapNavi.calculateDriveRoute(activity.startList, activity.endList, activity.wayList, activity.routeStrategy);
                        count = 0;
                    } else {

                        // Indoor match: state 2 is set before switchToZtMap, so this same
                        // fix then goes to naviPresenter.onLocationChanged below.
                        count++;
                        if (count > 0) {
                            //切换到内外纠偏
                            activity.naviState = 2;

                            //在内部时
                            activity.switchToZtMap(latLng);
                        }
                    }
                }

                // This check runs after the block above. A state set there takes effect for the
                // same fix.
                if (activity.naviState == 0) {
                    //内部的定位回调
                    com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                    // A fix that no longer matches resets count to 0 and stays in state 0.
                    if (activity.naviPresenter.matchSegment(latLng) != null) {

                        count++;
                        if (count > 0) {
                            //如果  当前点 存在 室内的路网  那么 进行进楼导航
                            activity.switchToZtMap(latLng);
                        }

                    } else {
                        count = 0;
                    }
                } else {
                    // Every state other than 0 lands here. That includes -1 before navigation is
                    // initialized, and failed fixes with unshifted coordinates.
                    activity.naviPresenter.onLocationChanged(aMapLocation);
                }
                AppLog.info("RECEIVE_TIME_THRESHOLD:" + count);
            } else {
                // A null fix only logs. State and count stay as they were.
                AppLog.info("定位失败!!location is null !:");
            }
        } catch (Throwable throwable) {
            //导航定位异常
            AppLog.logException(throwable);
        }

    }
}
