/*
 * Draws a line along the bottom edge, then the seven names, each centred in an equal seventh of
 * the width; all sizes are scaled by scaledDensity.
 */
package com.obdera.yuanjian.daysign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header of a month calendar: the seven weekday names (Sunday first) over a bottom line.
 */
public class WeekDayView extends View {

    /**
     * The array order sets the columns: index 0 is drawn leftmost.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBottomLineColor = Color.parseColor("#CCCCCC");
    private int textColor = Color.BLACK;
    private int textSize = 14;

    public WeekDayView(Context context) {
        super(context);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmBottomLineColor(int color) {
        mBottomLineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(mBottomLineColor);
        paint.setStrokeWidth(density);
        // With a stroke as wide as density, a y of height minus half of it keeps the whole line
        // inside the view.
        canvas.drawLine(0, height - density / 2, width, height - density / 2, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize * density);
        float column = width / 7f;
        for (int i = 0; i < WEEK_NAMES.length; i++) {
            // Centred in column i: a 350 px view gives 50 px columns, and a 20 px wide name starts
            // 15 px into its column.
            float x = i * column + (column - paint.measureText(WEEK_NAMES[i])) / 2;
            // The baseline is chosen so the text is centred vertically; ascent is negative.
            float y = height / 2f - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(WEEK_NAMES[i], x, y, paint);
        }
    }
}
