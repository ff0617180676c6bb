/*
 * Handles each location fix on the outdoor navigation screen. While routeState is above -1, every
 * non-null fix goes to OutNavigationActivity.collect. When needLocate is set, the next non-null
 * fix answers that one-shot request: a successful fix writes its coordinates into the start or end
 * inputs, chosen by locateTarget.
 */
package com.selvevex.selvevex.ui;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.selvevex.selvevex.AppLog;

class OutNavLocationListener implements AMapLocationListener {
    final OutNavigationActivity activity;

    OutNavLocationListener(OutNavigationActivity outNavigationActivity) {
        this.activity = outNavigationActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // This runs before the null check and the needLocate check, and the error code is not
        // looked at. Failed fixes are collected too.
        if (null != amapLocation && activity.routeState > -1) {
            OutNavigationActivity.collect(activity,amapLocation);
        }
        if (amapLocation == null) {
            AppLog.info("定位失败!!location is null !:");
            return;
        }
        if (null != amapLocation && activity.needLocate) {
            // The flag is cleared before the error code is checked. A failed fix still uses up the
            // request, and a new one needs needLocate set again, as OutNavResetClickListener does.
            activity.needLocate = false;
            //可在其中解析amapLocation获取相应内容。
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (amapLocation.getErrorCode() == 0) {
                sb.append("定位成功" + "\n");
                //定位类型
                sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + amapLocation.getProvider() + "\n");
                sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
                sb.append("国    家    : " + amapLocation.getCountry() + "\n");
                sb.append("省            : " + amapLocation.getProvince() + "\n");
                sb.append("市            : " + amapLocation.getCity() + "\n");
                sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                sb.append("区            : " + amapLocation.getDistrict() + "\n");
                sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");

                // A locateTarget of 0 fills the start fields. Any other value fills the end
                // fields.
                if (activity.locateTarget == 0) {
                    // String.valueOf writes the full double text. A latitude of 31.23 appears as
                    // "31.23".
                    activity.startLatInput.setText(String.valueOf(amapLocation.getLatitude()));
                    activity.startLonInput.setText(String.valueOf(amapLocation.getLongitude()));
                } else {
                    activity.endLatInput.setText(String.valueOf(amapLocation.getLatitude()));
                    activity.endLonInput.setText(String.valueOf(amapLocation.getLongitude()));
                }

                // On success only the coordinates reach AppLog.
                AppLog.info(amapLocation.getLongitude() + ", " + amapLocation.getLatitude());

            } else {

                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                // Failure details go to the platform log, not to AppLog.
                Log.i("EnjoyCar", sb.toString());
            }
        }
    }
}
