/*
 * Parses, formats and compares date-time strings using SimpleDateFormat in the China locale, with
 * a new formatter on each call. A parse failure or null input gives a neutral result, 0 or false,
 * instead of an exception.
 */
package com.selvevex.selvevex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and time text helpers. */
public class DateTimeUtils {

  public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

  /** The current time as "yyyy-MM-dd HH:mm:ss". */
  public static String now() {
    return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(new Date());
  }

  public static String currentTime() {
    return now();
  }

  /** Seconds from one time to another, both in the pattern; 0 if either does not parse. */
  public static long secondsBetween(String from, String to, String pattern) {
    try {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
      // The result is negative when to is earlier than from, and the division by 1000 truncates
      // toward zero.
      return (format.parse(to).getTime() - format.parse(from).getTime()) / 1000;
    } catch (ParseException | NullPointerException e) {
      return 0;
    }
  }

  /** True when a is strictly before b; false if either does not parse. */
  public static boolean isBefore(String a, String b, String pattern) {
    try {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
      return format.parse(a).before(format.parse(b));
    } catch (ParseException | NullPointerException e) {
      return false;
    }
  }

  public static boolean isEarlierThan(String a, String b, String pattern) {
    return isBefore(a, b, pattern);
  }

  /** True when the clock time (the "HH:mm" at the end of time) lies in [start, end]. */
  public static boolean isInRange(String start, String end, String time) {
    // The comparison is on text, not time, so it holds only for zero-padded "HH:mm" values. For
    // example, "08:30" lies within "08:00" to "18:00", but "8:30" sorts after "18:00".
    String clock = time.trim();
    if (clock.length() > 5) {
      clock = clock.substring(clock.length() - 5);
    }
    return clock.compareTo(start.trim()) >= 0 && clock.compareTo(end.trim()) <= 0;
  }
}
