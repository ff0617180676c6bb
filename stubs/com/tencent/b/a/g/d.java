// Stand-in for the obfuscated WeChat SDK API factory (a billing service, not reachable here). The
// API it makes records the last pay request and reports WeChat absent: sending returns false and
// nothing is paid.
package com.tencent.b.a.g;

import android.content.Context;

public class d implements a_2 {

  public static d last;
  public com.tencent.b.a.f.a_2 lastReq;

  public static a_2 a(Context context, String appId) {
    last = new d();
    return last;
  }

  @Override
  public boolean a(String appId) {
    return true;
  }

  @Override
  public boolean a(com.tencent.b.a.f.a_2 req) {
    lastReq = req;
    return false;
  }
}
