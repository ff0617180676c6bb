// Stand-in for the obfuscated WeChat SDK API interface (register an app, send a request).
package com.tencent.b.a.g;

public interface a_2 {

  boolean a(String appId);

  boolean a(com.tencent.b.a.f.a_2 req);
}
