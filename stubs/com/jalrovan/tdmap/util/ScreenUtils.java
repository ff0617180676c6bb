// Stand-in for the indoor map SDK's screen helper (com.jalrovan.tdmap.util.ScreenUtils).
package com.jalrovan.tdmap.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
