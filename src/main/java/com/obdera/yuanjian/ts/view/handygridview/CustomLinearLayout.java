/*
 * Lays out its children like a normal LinearLayout. When its first HandyGridView child is in edit
 * or touch mode at attach time, it draws that grid last so the grid appears above its siblings.
 */
package com.obdera.yuanjian.ts.view.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    /**
     * A value of -1 means no child is pinned, and the default drawing order is used.
     */
    private int pinnedIndex = -1;

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 将网格视图与最后一个子视图交换绘制顺序，使其绘制在最上层
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example with 4 children and pinnedIndex 1: draw steps 0, 1, 2, 3 draw children 0, 3, 2,
        // 1.
        return pinnedIndex == -1 ? i
                : (i == pinnedIndex ? childCount - 1
                : (i == childCount - 1 ? pinnedIndex : i));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof HandyGridView) {
                HandyGridView gridView = (HandyGridView) child;
                if (gridView.isEditMode() || gridView.isTouchMode()) {
                    setChildrenDrawingOrderEnabled(true);
                    pinnedIndex = i;
                }
                // Only the first HandyGridView is checked; if it is in neither mode, the order
                // stays unchanged.
                break;
            }
        }
    }
}
