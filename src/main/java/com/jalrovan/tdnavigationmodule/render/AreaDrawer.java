/*
 * Builds one antialiased Paint at construction from the app's primary colour, translucent at alpha
 * 80 of 255, with 12-pixel round-capped strokes. Every caller gets back that same instance.
 */
package com.jalrovan.tdnavigationmodule.render;

import android.content.res.Resources;
import android.graphics.Paint;

import com.selvevex.selvevex.R;

/**
 * Paint of the walkable areas (区域化图层) the map view draws.
 */
public class AreaDrawer {
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AreaDrawer(Resources resources) {
        areaPaint.setColor(resources.getColor(R.color.colorPrimary));
        areaPaint.setAlpha(80);
        areaPaint.setStrokeWidth(12);
        areaPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Paint getAreaPaint() {
        return areaPaint;
    }
}
