/*
 * Converts density-independent sizes to pixels in two ways, scales a dimension by a fixed factor,
 * and wraps a context in the Holo light dialog theme.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;

/**
 * Display的工具类，单位转换和尺寸适应
 */

public class DisplayUtil {

    /**
     * 按照dp单位转换为真实的设备的像素尺寸
     */
    public static int dipToPx(Context context, float value) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        int pxValue = (int) (value * displayMetrics.density + 0.5f);
        return pxValue;
    }

    /**
     * 按照dpi为单位将手机UI尺寸中的dp转换为真实的像素尺寸
     */
    public static float dpToPxByDensityDpi(Context context, float dpValue) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // There is no rounding here, and 160 dpi is the baseline, so 10 dp at 240 dpi gives 15.0.
        float fpixels = dpValue * metrics.densityDpi / 160;
        return fpixels;
    }

    /**
     * 获得一个新的主题的Context
     */
    @SuppressWarnings("deprecation")
    public static ContextThemeWrapper getDialogTheme(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
    }

    /**
     * 返回将标准像素dimen转换成实际的像素dimen
     */
    public static float scaleDimen(float dimen) {
        // The factor is fixed and uses no device input: 100 becomes 30.
        return dimen * 0.3F;
    }

}
