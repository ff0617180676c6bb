// Stand-in for the obfuscated WeChat SDK pay request: app id, partner id, prepay id, nonce,
// timestamp, package, sign and extra data.
package com.tencent.b.a.f;

public class a_2 {

  public String c;
  public String d;
  public String e;
  public String f;
  public String g;
  public String h;
  public String i;
  public String j;
}
