/*
 * Converts density-independent pixels to physical pixels from the default display's density.
 */
package com.obdera.yuanjian.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
    @SuppressWarnings("deprecation")
    public static float dipToPx(Context context,float dipValue){
        float scale;
        Display mDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        scale = dm.densityDpi;
        // 160 is Android's baseline density, so 10 dip at 480 dpi gives 10 * 480 / 160 = 30 px.
        return (dipValue*scale/160);
    }
}
