/*
 * Static SDK settings: two version strings, and whether CodecLoader loads its native library when
 * that class initializes.
 */
package com.alibaba.nls.util;

public class SdkConfig {

  public static String apiVersion = "2.0";

  public static String protocolVersion = "3.0";

  public static boolean loadNativeLibs = true;
}
