/*
 * Turns a detached view into a bitmap by measuring it at its natural size, laying it out and
 * drawing it onto a bitmap-backed canvas.
 */
package com.selvevex.selvevex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Renders views to bitmaps (map marker icons). */
public class BitmapUtils {

  /** Measures and lays out a view that has no parent, then draws it into a bitmap. */
  public static Bitmap fromView(View view) {
    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(spec, spec);
    // Clamped to 1 because createBitmap rejects a zero width or height, which an empty view would
    // measure.
    int width = Math.max(1, view.getMeasuredWidth());
    int height = Math.max(1, view.getMeasuredHeight());
    view.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }
}
