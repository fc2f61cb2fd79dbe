/*
 * Draws a drawable after each RecyclerView item, below it in a vertical list and to its right
 * otherwise. getItemOffsets reserves a gap of dividerSize pixels after every item, the last one
 * included, and onDraw paints the drawable into that gap, so both compute the same size from the
 * same orientation.
 */
package com.obdera.yuanjian.golessons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：默认取主题的 listDivider，也可传入 drawable 资源。
 */
public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is laid out and drawn as
     * horizontal.
     */
    private final int orientation;

    public DrawableDividerDecoration(Context context, int orientation) {
        // The divider is null when the theme leaves listDivider unset, and then no gap or line is
        // made.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    public DrawableDividerDecoration(Context context, int orientation, int drawableId) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
    }

    /**
     * Thickness along the list axis: the intrinsic height for vertical lists, the width otherwise.
     * Drawables with no intrinsic size report -1, and Math.max turns that into 1, so a colour
     * drawable still gets a 1px gap.
     */
    private int dividerSize() {
        if (divider == null) {
            return 0;
        }
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
