// Stand-in for the obfuscated copy of commons-lang's DateUtils; hands on to commons-lang3.
package org.apache.commons.a.c;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class b_2 {

  public static Date a(String text, String... patterns) throws ParseException {
    return DateUtils.parseDate(text, patterns);
  }
}
