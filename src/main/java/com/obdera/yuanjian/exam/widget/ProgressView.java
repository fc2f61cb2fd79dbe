/*
 * A circular progress indicator drawn from three bitmaps: a background circle, a frame, and a fill
 * image revealed as a pie sector in proportion to the progress. setProgress stores a percentage
 * and invalidates the view, and onDraw rebuilds the masked fill from the current value on each
 * draw.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.webcast.R;

public class ProgressView extends View {

    private Bitmap fillBitmap;
    private Bitmap frameBitmap;
    private Bitmap backgroundBitmap;

    /**
     * Read as a percentage: each unit is 3.6 degrees, so 100 is a full circle.
     */
    private int progress = 0;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    private void loadBitmaps() {
        fillBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.white_green);
        frameBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.progress_blue);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.white_circle_btn);
    }

    private int measureWidth(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY and AT_MOST both take the offered size; only an UNSPECIFIED spec falls back to
        // 500 px.
        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                return specSize;
            }

            case MeasureSpec.AT_MOST: {
                return specSize;
            }
        }

        return 500;
    }

    private int measureHeight(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                return specSize;
            }

            case MeasureSpec.AT_MOST: {
                return specSize;
            }
        }

        return 500;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画背景（白色圆形）
        int backgroundWidth = backgroundBitmap.getWidth();
        int backgroundHeight = backgroundBitmap.getHeight();
        // The background and the frame are each centred on the view by their own bitmap size.
        int backgroundLeft = getWidth() / 2 - backgroundWidth / 2;
        int backgroundTop = getHeight() / 2 - backgroundHeight / 2;
        canvas.drawBitmap(backgroundBitmap, backgroundLeft, backgroundTop, null);

        int width = fillBitmap.getWidth();
        int height = fillBitmap.getHeight();
        int left = getWidth() / 2 - width / 2;
        int top = getHeight() / 2 - height / 2;

        int frameWidth = frameBitmap.getWidth();
        int frameHeight = frameBitmap.getHeight();
        int frameLeft = getWidth() / 2 - frameWidth / 2;
        int frameTop = getHeight() / 2 - frameHeight / 2;

        //显示边框
        canvas.drawBitmap(frameBitmap, frameLeft, frameTop, null);
        // A fresh transparent bitmap the size of the fill serves as the mask canvas, and the
        // sector is drawn into it first.
        Bitmap foreBitmap = Bitmap.createBitmap(fillBitmap.getWidth(),
                fillBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //处理Bitmap显示
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        Canvas foreCanvas = new Canvas(foreBitmap);

        // The sector's bounds use the frame's size and the result is placed at the frame's origin,
        // so the fill image lines up with the frame's top-left corner.
        RectF rectF = new RectF(0,0, frameWidth, frameHeight);

        float unitAngle = 360 * progress * 0.01f;
        // Angles run clockwise from 3 o'clock, so 270 is 12 o'clock. Starting at 270 minus the
        // sweep makes the sector end at the top and grow counter-clockwise: progress 25 sweeps 90
        // degrees, from 180 to 270, the upper-left quarter.
        foreCanvas.drawArc(rectF, 270 - unitAngle, unitAngle, true, paint);

        // SRC_IN keeps the fill image's pixels only where the red sector was drawn, so the red
        // itself never shows, only its shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        foreCanvas.drawBitmap(fillBitmap, 0,0, paint);
        paint.setXfermode(null);

        // Drawn last, so the revealed fill sits over the frame.
        canvas.drawBitmap(foreBitmap, frameLeft, frameTop, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured from the width spec and height from the height spec.
        final int width = measureWidth(widthMeasureSpec);
        final int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Requests a redraw so the new sector appears.
        invalidate();
    }

}
