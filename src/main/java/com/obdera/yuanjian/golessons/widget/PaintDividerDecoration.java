/*
 * A RecycleViewDivider about one dp thick in a fixed light colour.
 */
package com.obdera.yuanjian.golessons.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * 1dp 浅灰分割线
 */
public class PaintDividerDecoration extends RecycleViewDivider {

    /**
     * One dp rounded to whole pixels and never below 1, e.g. density 2.625 gives 3px and 0.75
     * gives 1px.
     */
    public PaintDividerDecoration(Context context, int orientation) {
        super(context, orientation, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)),
                Color.parseColor("#FFE5E5E5"));
    }
}
