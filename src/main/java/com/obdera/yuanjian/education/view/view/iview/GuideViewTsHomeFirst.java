/*
 * Covers the activity window with a dimmed layer that has a transparent cut-out over one target
 * view, and positions an optional guide view beside that cut-out. The Builder configures one
 * private instance. show() adds it at full size to the decor view; then onLayout places the guide
 * view and onDraw paints the dim colour and erases the shape. Both passes re-derive the target's
 * bounds from window coordinates each time. hide() removes the overlay, and show() can attach it
 * again with its children rebuilt.
 */
package com.obdera.yuanjian.education.view.view.iview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide laid over the whole window: the screen is dimmed except for a hole around the target
 * view (circle, ellipse or rectangle), the guide's own view is placed beside the target in the
 * given direction, moved by the offset, and a tap anywhere calls the click callback.
 */
public class GuideViewTsHomeFirst extends FrameLayout {

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.CIRCULAR;
    /**
     * No method here ever assigns radius, so it stays 0. CIRCULAR therefore always fits the
     * target, and RECTANGULAR always has square corners.
     */
    private int radius;
    private int offsetX;
    private int offsetY;
    /**
     * Default dim colour as an ARGB int; setBgColor overrides it.
     */
    private int bgColor = 0xcc000000;
    private OnClickCallback onClickCallback;
    /**
     * Anything drawn with this paint resets pixels to transparent, which cuts the hole out of the
     * dim fill.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideViewTsHomeFirst(Activity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout does not call onDraw unless this is cleared, and then nothing would be
        // dimmed.
        setWillNotDraw(false);
        // Software layer, so CLEAR wipes this view's own pixels and the hole shows the screen
        // beneath rather than black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Because the overlay is clickable, it consumes every touch on the screen, even touches
        // inside the hole.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    public void show() {
        // Already attached: return, so the overlay is not added to the decor view a second time.
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Removes the guide view left from an earlier show() before it is added again.
        removeAllViews();
        if (customGuideView != null) {
            // addView throws if the guide view still has another parent, so it is detached first.
            if (customGuideView.getParent() != null) {
                ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
            }
            // Wrap-content gives onLayout a measured width and height to use for LEFT and TOP.
            addView(customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Matching the decor view's size makes the overlay cover the entire window.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The target's bounds in this overlay's coordinates. */
    private RectF targetRect() {
        // No target gives an empty rect: only the dim fill is drawn, and the guide is positioned
        // around (0, 0).
        if (targetView == null) {
            return new RectF();
        }
        int[] t = new int[2];
        int[] me = new int[2];
        targetView.getLocationInWindow(t);
        getLocationInWindow(me);
        // Window location of the target minus that of the overlay gives overlay coordinates; a
        // 120x40 target at (50, 200), with the overlay at (0, 0), gives (50, 200, 170, 240).
        float l = t[0] - me[0];
        float top = t[1] - me[1];
        return new RectF(l, top, l + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the default FrameLayout layout, so setX/setY replace its top-left placement.
        super.onLayout(changed, left, top, right, bottom);
        if (customGuideView == null) {
            return;
        }
        RectF r = targetRect();
        int w = customGuideView.getMeasuredWidth();
        int h = customGuideView.getMeasuredHeight();
        float x;
        float y;
        // Example: target (50, 200, 170, 240) and guide 100x30. LEFT gives (-50, 200), TOP (50,
        // 170), RIGHT (170, 200) and BOTTOM (50, 240), each then shifted by the offset.
        switch (direction) {
            case LEFT:
                x = r.left - w;
                y = r.top;
                break;
            case TOP:
                x = r.left;
                y = r.top - h;
                break;
            case RIGHT:
                x = r.right;
                y = r.top;
                break;
            default:
                x = r.left;
                y = r.bottom;
                break;
        }
        customGuideView.setX(x + offsetX);
        customGuideView.setY(y + offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole overlay is dimmed first, then the shape erases part of it.
        canvas.drawColor(bgColor);
        RectF r = targetRect();
        // An empty rect means no target or a zero-size one, so there is no hole.
        if (r.isEmpty()) {
            return;
        }
        switch (shape) {
            case CIRCULAR:
                // With radius 0 this is half the larger side: 60 for a 120x40 target, which leaves
                // the target's corners outside the circle.
                float rad = radius > 0 ? radius : Math.max(r.width(), r.height()) / 2;
                canvas.drawCircle(r.centerX(), r.centerY(), rad, clearPaint);
                break;
            case ELLIPSE:
                canvas.drawOval(r, clearPaint);
                break;
            default:
                canvas.drawRoundRect(r, radius, radius, clearPaint);
                break;
        }
    }

    /**
     * Every setter writes into the one overlay created here, and build() hands back that same
     * object.
     */
    public static class Builder {
        private final GuideViewTsHomeFirst guideView;

        private Builder(Context context) {
            // Throws ClassCastException if the context is not an Activity; show() needs the
            // activity's window.
            guideView = new GuideViewTsHomeFirst((Activity) context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        /**
         * Pixel shift applied after the direction-based placement.
         */
        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        /**
         * Invoked on any tap on the overlay. The overlay only goes away if the callback calls
         * hide().
         */
        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideViewTsHomeFirst build() {
            return guideView;
        }
    }
}
