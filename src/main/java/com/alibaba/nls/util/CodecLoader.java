/*
 * Loads the ztcodec2 native library once, in a static initializer, when SdkConfig.loadNativeLibs
 * is set, and records whether the load succeeded for isEnabled. getInstance lazily creates a
 * shared instance.
 */
package com.alibaba.nls.util;

/** 简单功能的 Codec 加载器 实际上CodecLoader并没有做任何实际的事情，native lib已经在这里加载进内存里了 */
public class CodecLoader {

  static {
    // A load failure makes isEnabled report false.
    loaded = true;
    if (SdkConfig.loadNativeLibs) {
      try {
        System.loadLibrary("ztcodec2");
      } catch (Throwable e) {
        loaded = false;
      }
    }
  }

  public boolean isEnabled() {
    return loaded;
  }

  /**
   * Having no initializer, this declaration keeps the value set by the static block above.
   */
  private static boolean loaded;

  private static CodecLoader instance = null;

  /**
   * Each constructor call replaces the shared instance.
   */
  public CodecLoader() {
    instance = this;
  }

  public static CodecLoader getInstance() {
    if (instance == null) {
      instance = new CodecLoader();
    }
    return instance;
  };
}
