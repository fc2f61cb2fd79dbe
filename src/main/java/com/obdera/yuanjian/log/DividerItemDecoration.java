/*
 * Forwards to DrawableDividerDecoration's theme constructor; the drawable-resource constructor is
 * not offered here.
 */
package com.obdera.yuanjian.log;

import android.content.Context;

import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;

/**
 * List divider drawn with the theme's listDivider.
 */
public class DividerItemDecoration extends DrawableDividerDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
