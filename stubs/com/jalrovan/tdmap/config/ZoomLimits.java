// Stand-in for the indoor map SDK's zoom limits (com.jalrovan.tdmap.config.ZoomLimits), set by MapView.
package com.jalrovan.tdmap.config;

public class ZoomLimits {
    static float minZoomLevel = 0.5F;
    static float maxZoomLevel = 4F;

    public static float getMinZoomLevel() {
        return minZoomLevel;
    }

    public static float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public static void set(float min, float max) {
        minZoomLevel = min;
        maxZoomLevel = max;
    }
}
