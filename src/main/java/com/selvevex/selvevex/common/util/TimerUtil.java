/*
 * Stops a java.util.Timer and purges its cancelled tasks; null does nothing.
 */
package com.selvevex.selvevex.common.util;

import java.util.Timer;

public class TimerUtil {

  /** Cancels and purges a timer; null is ignored. */
  public static void cancel(Timer timer) {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }
  }
}
