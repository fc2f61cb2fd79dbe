/*
 * An ExpandableListView that measures itself at its full content height, so it can sit inside a
 * scrolling parent and show every row without scrolling itself.
 */
package com.obdera.yuanjian.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可变大小的ExpandableListView
 */
public class NoScrollExpandableListView extends ExpandableListView {
    public NoScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandableListView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeaslureSpec, int heightMeaslureSpec) {
        // 高度不受限,使列表完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit. With AT_MOST the list measures all its rows within that bound.
        super.onMeasure(widthMeaslureSpec, expandSpec);
    }
}
