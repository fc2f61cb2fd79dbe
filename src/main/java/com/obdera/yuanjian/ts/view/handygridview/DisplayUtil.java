/*
 * Converts dp values to whole pixels with the screen density; private helpers read the scaled
 * density and snap it up to 1, 1.5, 2 or 3.
 */
package com.obdera.yuanjian.ts.view.handygridview;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static float getScaledDensity(Context context) {
        return clampDensity(context.getResources().getDisplayMetrics().scaledDensity);
    }

    private static float clampDensity(float density) {
        if (density <= 1f) {
            density = 1f;
        } else if (density <= 1.5) {
            density = 1.5f;
        } else if (density <= 2f) {
            density = 2f;
        } else if (density <= 3f) {
            density = 3f;
        }
        return density;
    }

}
