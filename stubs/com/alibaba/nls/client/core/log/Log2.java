// Stand-in for the NLS client core's Log2 logger; hands on to android.util.Log.
package com.alibaba.nls.client.core.log;

import android.util.Log;

public class Log2 {

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }
}
