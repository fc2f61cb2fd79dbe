/*
 * Measures in three passes: first normally so the pages exist, then each page against a large
 * height limit, and finally again with the exact height of the tallest page. When no page measures
 * taller than zero, the pager keeps the height spec it was given.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that takes the height of its tallest page, so it can sit inside a scrolling page.
 */
public class MessageHeightViewPager extends ViewPager {

    public MessageHeightViewPager(Context context) {
        super(context);
    }

    public MessageHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // adds the pages (populate) before they are measured
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST a huge height, not UNSPECIFIED: a grid page measured with no height shows its first row only
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            // EXACTLY makes the last pass use the tallest page's height: 480 when the pages
            // measure 300 and 480.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
