/*
 * Reports the current connection as WIFI, MOBILE or NONETWORK by checking the Wi-Fi network and
 * then the mobile network for the CONNECTED state, and logs the result. getInstance lazily creates
 * a shared instance, but getNetworkType is static and needs none.
 */
package com.alibaba.nls.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.nls.client.core.log.DebugLog;

public class NetworkStateHelper {

  private boolean initialized = false;

  private static NetworkStateHelper instance = null;

  public static NetworkStateHelper getInstance() {
    if (instance == null) {
      instance = new NetworkStateHelper();
    }

    return instance;
  }

  public static String getNetworkType(Context context) {

    String netType = null;
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    // Wi-Fi wins when both are connected. A network type the device lacks gives null info and
    // counts as not connected.
    if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
      netType = "WIFI";
      DebugLog.info("ContentValues", "Current net type:  WIFI.");

    } else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
      netType = "MOBILE";
      DebugLog.info("ContentValues", "Current net type:  MOBILE.");

    } else {
      // Any state other than CONNECTED, such as CONNECTING, also ends up here.
      netType = "NONETWORK";
      DebugLog.error("ContentValues", "Current net type:  NONE.");
    }

    return netType;
  }
}
