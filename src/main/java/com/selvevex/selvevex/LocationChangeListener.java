/*
 * Receives AMap location callbacks and feeds them into the main activity. On success it stores the
 * fix and coordinates in the activity's static fields, then does one-shot work gated by activity
 * flags: recentering the home map, and showing the full address once the country is known. On
 * failure it logs the error details, counts the failure on the activity and, from the fifth
 * failure on, decides whether to show a location-error prompt. That decision reads the prompt
 * count and last prompt time from PreferenceStore, the same keys TipsDismissListener writes.
 */
package com.selvevex.selvevex;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.common.util.PreferenceStore;

import org.apache.commons.lang3.StringUtils;

class LocationChangeListener implements AMapLocationListener {
    final MainActivity activity;

    LocationChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {
                MainActivity.longitude = aMapLocation.getLongitude();
                MainActivity.latitude = aMapLocation.getLatitude();//获取纬度

                MainActivity.currentAMapLocation = aMapLocation;
                // Clearing needLocate afterwards makes the recenter happen once per time the flag
                // is set, not on every update.
                if (activity.needLocate && MainActivity.currentAMapLocation != null) {
                    activity.homePage.moveToLocation(MainActivity.latitude, MainActivity.longitude);
                    activity.needLocate = false;
                }
                // The address is shown only once the fix carries a country, so a fix without
                // address details leaves needRefresh set and a later update can try again.
                if (activity.needRefresh && StringUtils.isNotEmpty(MainActivity.currentAMapLocation.getCountry())) {
                    StringBuffer address = new StringBuffer();
                    address.append(aMapLocation.getCountry() //国家信息
                            + aMapLocation.getProvince()//省信息
                            + aMapLocation.getCity()//城市信息
                            + aMapLocation.getDistrict()//城区信息
                            + aMapLocation.getStreet()//街道信息
                            + aMapLocation.getStreetNum()//街道门牌号信息
                    );
                    AppLog.info(address.toString());
                    activity.homePage.showLocation(address.toString(), aMapLocation.getCity());
                    activity.needRefresh = false;
                }
            } else {
                //定位失败
                Log.i("EnjoyCar", sb.append("定位失败\n")
                        .append("错误码:" + aMapLocation.getErrorCode() + "\n")
                        .append("错误信息:" + aMapLocation.getErrorInfo() + "\n")
                        .append("错误描述:" + aMapLocation.getLocationDetail() + "\n")
                        .toString());
                String dateString = PreferenceStore.getInstance().getString("LOCATION_TIPS_TIME", "");

                int count = PreferenceStore.getInstance().getInt("LOCATION_TIPS_COUNT", 0);
                // With no stored prompt time, diff stays 0, as if no time had passed since a
                // prompt.
                long diff = 0L;
                if (StringUtils.isNotEmpty(dateString)) {
                    diff = DateTimeUtils.secondsBetween(dateString, DateTimeUtils.now(), "yyyy-MM-dd HH:mm:ss");
                }
                AppLog.info("diff =" + diff + "count=" + count);
                // Failures accumulate on the activity across callbacks; no prompt is considered
                // before the fifth.
                activity.retryCount++;
                if (activity.retryCount >= 5) {
                    // Prompts escalate: the first shows at once, the second only 30 seconds after
                    // the last stored prompt, the third after 120; a count of 3 or more shows
                    // nothing. Example: count 1 and diff 20 shows nothing; diff 45 calls
                    // showLocationError(2).
                    if (count == 0) {
                        activity.showLocationError(count + 1);
                    } else if (count == 1 && diff >= 30L) {
                        activity.showLocationError(count + 1);
                    } else if (count == 2 && diff >= 120L) {
                        activity.showLocationError(count + 1);
                    }
                    //间隔过长时清空提示记录
                    if (diff > 12 * 3600) {
                        AppLog.info("超过24小时清空了保存记录:");
                        PreferenceStore.getInstance().putInt("LOCATION_TIPS_COUNT", 0);
                        PreferenceStore.getInstance().putString("LOCATION_TIPS_TIME", "");
                    }
                }
            }
        } else {
            AppLog.info("定位失败!!location is null !:");
        }
    }
}
