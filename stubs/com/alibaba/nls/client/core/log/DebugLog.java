// Stand-in for the NLS client core's DebugLog logger; hands on to android.util.Log.
package com.alibaba.nls.client.core.log;

import android.util.Log;

public class DebugLog {

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
