/*
 * Only forwards both constructors to RecycleViewDivider, so it draws exactly as that class does;
 * the two-argument form takes its default height and colour.
 */
package com.obdera.yuanjian.log;

import android.content.Context;

import com.obdera.yuanjian.golessons.widget.RecycleViewDivider;

/**
 * List divider of a given height (px) and colour; 1px light grey by default.
 */
public class ColorDividerItemDecoration extends RecycleViewDivider {

    public ColorDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public ColorDividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }
}
