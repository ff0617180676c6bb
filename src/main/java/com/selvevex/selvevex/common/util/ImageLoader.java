/*
 * Downloads an image on a new thread for each call, decodes it, and posts the bitmap to the main
 * thread, where it is set on the view. Failures are only logged.
 */
package com.selvevex.selvevex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selvevex.selvevex.AppLog;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL on a worker thread and shows it in the view.
 */
public class ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(final String url, final ImageView target) {
        // A null or empty URL does nothing and leaves the view as it is.
        if (url == null || url.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A stream that does not decode gives a null bitmap, and the view
                            // keeps its current image.
                            if (bitmap != null) target.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    AppLog.warn("image load failed: " + url);
                }
            }
        }).start();
    }
}
