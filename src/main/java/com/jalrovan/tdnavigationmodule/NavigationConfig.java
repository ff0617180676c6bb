/*
 * Process-wide static settings shared by the map screens: compass sizes of 60 and 80, zoom limits
 * of 0.5 to 4, and a mapId that stays null until it is assigned.
 */
package com.jalrovan.tdnavigationmodule;

/**
 * Settings of the indoor map: the indoor map id of the current park, compass sizes and zoom limits.
 */
public class NavigationConfig {
  /** The current park's indoor map id (numeric text). */
  public static String mapId;
  public static int compassSize = 60;
  /** Compass size for the map that needs a larger one. */
  public static int compassSizeSpecial = 80;
  public static float minZoom = 0.5F;
  public static float maxZoom = 4F;
}
