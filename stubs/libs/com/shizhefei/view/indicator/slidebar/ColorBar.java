// Stands for shizhefei ViewPagerIndicator's indicator.slidebar.ColorBar (library not served): a bar of
// one colour drawn under the selected tab, as wide as the tab unless setWidth names a width (px).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Draws the bar at the bottom of the indicator, centred under the tab [left, right). */
    public void draw(Canvas canvas, int left, int right, int indicatorHeight) {
        int w = width > 0 ? Math.min(width, right - left) : right - left;
        int start = left + (right - left - w) / 2;
        canvas.drawRect(start, indicatorHeight - height, start + w, indicatorHeight, paint);
    }
}
