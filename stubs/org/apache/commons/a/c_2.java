// Stand-in for the obfuscated copy of commons-lang's StringUtils; hands on to commons-lang3.
package org.apache.commons.a;

import org.apache.commons.lang3.StringUtils;

public class c_2 {

  public static boolean a(CharSequence text) {
    return StringUtils.isEmpty(text);
  }

  public static boolean b(CharSequence text) {
    return StringUtils.isNotEmpty(text);
  }
}
