/*
 * Installs itself as the image view's touch listener and drives one Matrix. The
 * ScaleGestureDetector applies pinch zoom, clamped between 1x and 4x, around the fingers' focus,
 * and single-finger moves translate the matrix. apply() pushes each change to the view, and
 * cleanup() detaches so later applies do nothing.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user zoom a picture with two fingers (1x to 4x) and move it with one.
 */
public class ImagePhotoViewAttacher implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running zoom level, tracked here because the matrix is only post-multiplied and never read
     * back.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ImagePhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // Clamps the new zoom and rescales the step to fit. At scale 3.5 a factor
                        // of 1.5 gives 4, so the matrix receives 4/3.5 ≈ 1.14.
                        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                        factor = next / scale;
                        scale = next;
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fed every event first so isInProgress below reflects the current pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated even when no pan happened, so the first move after a pinch does not
                // jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking continues from the remaining one: index
                // 1 if the first finger lifted, else index 0.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        return true;
    }

    private void apply() {
        if (imageView != null) {
            imageView.setImageMatrix(matrix);
        }
    }

    /** lets go of the image view */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView = null;
        }
    }
}
