/*
 * Works out a device ID once per process and caches it. It tries the telephony device ID first,
 * then the Wi-Fi MAC address, then the Android ID, with a random 64-bit hex value as the last
 * fallback. A failure in a system call is printed and yields null, so the next source is tried.
 */
package com.alibaba.nls.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceIdUtil {

  private static String cachedDeviceId = null;

  // 获取设备的唯一ID
  public static String getDeviceId(Context context) {
    // A null context returns null without caching. Once a value is cached it is returned without
    // touching the context.
    return context == null
        ? null
        : !TextUtils.isEmpty(cachedDeviceId)
            ? cachedDeviceId
            : (cachedDeviceId = readDeviceID(context));
  }

  private static String readDeviceID(Context context) {
    String deviceId = null;
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = pickIdentifier(context);
    }
    return deviceId;
  }

  /**
   * A 9-character ID is rejected and a 10-character one is kept.
   */
  private static boolean isInvalidId(String str) {
    return TextUtils.isEmpty(str) || str.length() < 10;
  }

  private static String pickIdentifier(Context context) {
    String deviceId = getTelephonyDeviceId(context);
    if (isInvalidId(deviceId)) {
      deviceId = getWifiMacAddress(context);
    }
    if (isInvalidId(deviceId)) {
      // The value returned here is not checked again, so the random fallback always ends the
      // search.
      deviceId = getAndroidIdOrRandom(context);
    }
    return deviceId;
  }

  private static String getAndroidIdOrRandom(Context context) {
    String androidId =
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Keeps the Android ID only if it is non-empty, 15 or more characters long and not one fixed
    // value; otherwise a random value replaces it.
    if (TextUtils.isEmpty(androidId)
        || androidId.equals("9774d56d682e549c")
        || androidId.length() < 15) {
      SecureRandom secureRandom = new SecureRandom();
      // 64 random bits in hex give at most 16 characters, and fewer when leading digits are zero.
      androidId = new BigInteger(64, secureRandom).toString(16);
    }
    return androidId;
  }

  public static String getWifiMacAddress(Context context) {
    String macAddress = null;

    try {
      WifiManager wm =
          (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wm == null) {
        macAddress = null;
      } else {
        WifiInfo wi = wm.getConnectionInfo();
        macAddress = wi == null ? null : wi.getMacAddress();
      }
    } catch (Exception ex) {
      // Any exception is printed and leaves macAddress null.
      ex.printStackTrace();
    }

    return macAddress;
  }

  public static String getTelephonyDeviceId(Context context) {
    String telephonyDeviceId = null;
    if (context != null) {
      TelephonyManager manager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (manager != null) {
        try {
          telephonyDeviceId = manager.getDeviceId();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return telephonyDeviceId;
  }
}
