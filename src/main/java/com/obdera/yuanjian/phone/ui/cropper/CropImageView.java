/*
 * Keeps one picture, a matrix that maps its pixels to view coordinates, and two rectangles in view
 * coordinates: imageRect, where the picture is drawn, and cropRect, the frame. layoutImage
 * recomputes all three and recentres the frame whenever the picture, view size, ratio or fixed
 * flag changes, so any of those calls discards the user's frame. Touches change only cropRect,
 * which is kept inside imageRect. getCroppedImage maps the frame back to bitmap pixels through the
 * inverse matrix.
 */
package com.obdera.yuanjian.phone.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame keeps the given
 * aspect ratio when it is fixed; dragging moves it, dragging near its lower right corner resizes
 * it. getCroppedImage returns the part of the picture inside the frame.
 */
public class CropImageView extends View {

    /**
     * Touch distance in pixels around the frame's lower right corner that starts a resize. It is
     * also the smallest width and height a resize allows.
     */
    private static final float HANDLE = 48f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint guidePaint = new Paint();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private int guidelines;
    private float lastX;
    private float lastY;
    /**
     * Decided once on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean resizing;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        guidePaint.setColor(0x80FFFFFF);
        guidePaint.setStrokeWidth(1);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /** turns the picture clockwise by degrees */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        // The bitmap is replaced by the rotated copy, so rotations add up: 90 twice gives 180. The
        // frame is reset afterwards.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        layoutImage();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        layoutImage();
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        // Values of zero or below are ignored and the old ratio stays, which keeps the divisions
        // in layoutImage and resize away from zero.
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
        layoutImage();
        invalidate();
    }

    /** 0 no guide lines, 1 while touching, 2 always */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // layoutImage does nothing while the view has no size, so this call places the picture
        // once the width and height are known.
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: the smaller of the two ratios. Example: a 1000x500 picture in a
        // 600x600 view gives scale 0.6, drawn as 600x300 at left 0, top 150.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        imageRect.set(left, top, left + w, top + h);
        // the largest frame of the ratio that fits, at 80 %
        float cw = w * 0.8f;
        float ch = h * 0.8f;
        if (fixedAspectRatio) {
            // Shrinks whichever side is too long for the ratio. In the example, the 80 % frame of
            // 480x240 is wider than 1:1, so cw becomes 240, giving a 240x240 frame from (180,180)
            // to (420,420).
            if (cw / ch > aspectX / (float) aspectY) {
                cw = ch * aspectX / aspectY;
            } else {
                ch = cw * aspectY / aspectX;
            }
        }
        cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
                imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // Four shade strips cover the picture outside the frame. The top and bottom strips span
        // the full width; the left and right strips span only the frame's height, so no area is
        // shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
        // Mode 1 depends on the pressed state set in onTouchEvent, so the guide lines show only
        // while a finger is down.
        if (guidelines == 2 || (guidelines == 1 && isPressed())) {
            float dx = cropRect.width() / 3;
            float dy = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + dx * i, cropRect.top, cropRect.left + dx * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + dy * i, cropRect.right, cropRect.top + dy * i, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Compares the raw action value. Every action other than down and move, including up and
        // cancel, clears the pressed state.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A resize starts only when the touch lands within HANDLE of the lower right
                // corner on both axes. Any other touch, even one outside the frame, moves the
                // frame.
                resizing = Math.abs(lastX - cropRect.right) < HANDLE && Math.abs(lastY - cropRect.bottom) < HANDLE;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The step is measured from the previous event, not from where the gesture
                // started, and lastX and lastY advance on every move.
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (resizing) {
                    resize(dx, dy);
                } else {
                    move(dx, dy);
                }
                invalidate();
                return true;
            default:
                setPressed(false);
                invalidate();
                return true;
        }
    }

    private void move(float dx, float dy) {
        // Limits the step so the frame stays inside the picture. dx may range from the negative
        // gap on the left to the gap on the right.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    private void resize(float dx, float dy) {
        // Only the right and bottom edges move, and the top left corner stays fixed. Neither side
        // goes below HANDLE.
        float w = Math.max(HANDLE, cropRect.width() + dx);
        float h = Math.max(HANDLE, cropRect.height() + dy);
        if (fixedAspectRatio) {
            // With a fixed ratio, the height follows the width and vertical dragging has no
            // effect.
            h = w * aspectY / aspectX;
        }
        // A step that would pass the picture's right or bottom edge is dropped entirely rather
        // than clamped, so a fast drag can stop short of the edge.
        if (cropRect.left + w > imageRect.right || cropRect.top + h > imageRect.bottom) {
            return;
        }
        cropRect.right = cropRect.left + w;
        cropRect.bottom = cropRect.top + h;
    }

    /** the part of the picture inside the frame, or null without a picture */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // Inverting the fit transform turns view coordinates into bitmap pixels. In the example,
        // the frame (180,180) to (420,420) maps to x 300, y (180-150)/0.6 = 50, size 400x400.
        matrix.invert(inverse);
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        // Rounds to whole pixels and clips to the bitmap bounds, so rounding cannot reach outside
        // the bitmap.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        // If clipping leaves no area, the whole picture is returned unchanged.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
