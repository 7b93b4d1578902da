// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area (inside the axis labels).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        // Nothing sets this rect, so it is always empty; in MPAndroidChart the chart sizes it.
        return contentRect;
    }
}
