/*
 * Draws two clockwise arcs starting at the top: the translucent secondary arc first, then the
 * opaque main arc over it, so the main progress always shows in front. Both setters clamp to
 * 0..100 and redraw.
 */
package com.obdera.yuanjian.course.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a ring filled clockwise by the main progress, with a lighter ring
 * for the secondary progress, both in percent, over the view's background (play/pause icon).
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mainProgress;
    private int subProgress;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainProgress(int progress) {
        // Clamped: 150 becomes 100 and -5 becomes 0.
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSubProgress(int progress) {
        subProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getMainProgress() {
        return mainProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a twelfth of the view width, at least 2 px; a 48 px wide view gets a 4 px
        // ring.
        float stroke = Math.max(2f, getWidth() / 12f);
        // Inset by half the stroke so the thick line stays inside the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x553F8FE8);
        // -90 degrees is the top; 25 percent sweeps 90 degrees, ending at the right-hand side.
        canvas.drawArc(oval, -90, 360f * subProgress / 100, false, paint);
        paint.setColor(Color.rgb(0x3F, 0x8F, 0xE8));
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, paint);
    }
}
