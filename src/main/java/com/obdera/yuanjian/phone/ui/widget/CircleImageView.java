/*
 * Replaces ImageView drawing with a circle filled by the image through a BitmapShader, scaled to
 * cover the view and centred, plus a stroked ring when a border width is set. Drawables that are
 * not bitmaps are first rasterised at their intrinsic size. When there is no drawable or the view
 * has no size yet, the normal ImageView drawing is used.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar view: draws its image clipped to a circle, with an optional border ring.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw and reset by setScale, so no state carries over between frames.
     */
    private final Matrix shaderMatrix = new Matrix();
    /**
     * In pixels; 0 draws no ring.
     */
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        int w = getWidth(), h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(w, h) / 2f;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre-crop the image into the view
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Example: view 200x100 and bitmap 400x400 give scale = max(0.5, 0.25) = 0.5. The image
        // becomes 200x200 and is shifted by (0, -50), so its middle fills the view; the radius is
        // 50.
        shaderMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The image circle shrinks by the border width, so the ring does not cover it.
        canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so the radius is reduced by half the width. With
            // radius 50 and width 4, the ring spans 46 to 50 and meets the image edge.
            canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The intrinsic size is -1 for drawables without one, such as a colour; the minimum of 1
        // keeps createBitmap valid. For such drawables a new bitmap is made on every draw.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
