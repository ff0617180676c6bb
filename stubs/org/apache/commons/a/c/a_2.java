// Stand-in for the obfuscated copy of commons-lang's DateFormatUtils; hands on to commons-lang3.
package org.apache.commons.a.c;

import org.apache.commons.lang3.time.DateFormatUtils;

public class a_2 {

  public static String a(long millis, String pattern) {
    return DateFormatUtils.format(millis, pattern);
  }
}
