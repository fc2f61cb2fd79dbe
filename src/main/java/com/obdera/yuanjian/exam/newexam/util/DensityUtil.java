/*
 * Converts dp to pixels by multiplying by the display density, unrounded; for example, 8 dp at
 * density 2.0 gives 16 px.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.content.Context;

/**
 * Screen density conversions.
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * getDensity(context);
    }
}
