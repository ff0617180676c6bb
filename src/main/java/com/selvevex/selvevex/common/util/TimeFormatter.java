/*
 * Turns millisecond counts into countdown, clock and hours-and-minutes text, and parses time
 * strings to epoch milliseconds with a default pattern.
 */
package com.selvevex.selvevex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Durations and counters as text. */
public class TimeFormatter {

  /** Remaining time as "mm:ss" (hours folded into minutes); "00:00" at or below zero. */
  public static String formatCountdown(long ms) {
    if (ms <= 0) {
      return "00:00";
    }
    // Rounds up, so 61001 ms becomes 62 s and is shown as "01:02"; one hour shows as "60:00".
    long seconds = (ms + 999) / 1000;
    return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
  }

  /** Elapsed time as "HH:mm:ss". */
  public static String formatElapsed(long ms) {
    // Truncates to whole seconds; 3725000 ms gives "01:02:05".
    long seconds = Math.max(0, ms) / 1000;
    return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
        seconds % 60);
  }

  /** A duration as "X小时Y分钟". */
  public static String formatDuration(long ms) {
    long minutes = Math.max(0, ms) / 60000;
    // Below one hour only minutes are shown; 90 minutes gives 1 hour and 30 minutes, and leftover
    // seconds are dropped.
    return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
  }

  /** Epoch ms of a time in the pattern (empty: "yyyy-MM-dd HH:mm:ss"); 0 when it does not parse. */
  public static long parseTime(String text, String pattern) {
    try {
      String p = pattern == null || pattern.isEmpty() ? DateTimeUtils.DEFAULT_PATTERN : pattern;
      return new SimpleDateFormat(p, Locale.CHINA).parse(text).getTime();
    } catch (ParseException | NullPointerException e) {
      return 0;
    }
  }
}
