/*
 * Returns the default display's width in pixels, read from the WindowManager's DisplayMetrics.
 */
package com.obdera.yuanjian.taskutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);//获取屏幕的尺寸
        // Physical pixels, not density-independent units.
        return metrics.widthPixels;
    }

}
