// Stand-in for the indoor map SDK's map view (com.jalrovan.tdmap.map.MapView); not the renderer.
package com.jalrovan.tdmap.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovan.tdmap.map.b.c;
import com.jalrovan.tdmap.map.b.d;

public class MapView extends View {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Map data version check. This stand-in keeps no map data on the device (it reads the map
     * from the server each time it loads one), so there is never anything to update: answers
     * "keep" (0) on the main thread.
     */
    public void a(final int mapId, final d callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(0);
            }
        });
    }

    /** Map data update: nothing is kept on the device, so it is done at once. */
    public void a(String mapId, final c callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }
}
