/*
 * Holds screen metrics and layout scale factors as static fields filled by init(Context). The
 * fields stay zero until init runs. init treats the screen as portrait, estimates the diagonal in
 * inches to decide isLargeScreen, and derives scaleX and scaleY against a reference size chosen by
 * that flag. isMainThread checks whether the calling thread runs the main Looper.
 */
package com.obdera.ui.util;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.obdera.framework.common.log.Logger;

/**
 * 工具类-UI
 */
public abstract class ScreenUtil {
    public static String TAG = "UiUtil";
    /**
     * When false, logScreenInfo writes nothing.
     */
    public static boolean DEBUG = true;

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaleX;
    public static float scaleY;
    public static float baseScale;
    public static int densityDpi;
    /**
     * Set by init when the diagonal exceeds 6 inches.
     */
    public static boolean isLargeScreen;

    /**
     * 输出屏幕信息
     */
    public static void logScreenInfo() {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("screen_width=" + screenWidth);
            sb.append(",screen_height=" + screenHeight);
            sb.append(",density=" + density);
            sb.append(",density_dpi=" + densityDpi);
            sb.append(",scale_x=" + scaleX);
            sb.append(",scale_y=" + scaleY);
            String res = "[" + sb.toString() + "]";
            Logger.e(TAG, res);
        }
    }

    public static void init(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Width and height are swapped when needed so width is always the shorter side, whatever
        // the current orientation.
        if (screenWidth > screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        density = mContext.getResources().getDisplayMetrics().density;
        densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        // Dividing the diagonal in pixels by 160 * density gives inches. For example, 1080x1920 at
        // density 3 is about 2203 px, or 4.6 inches, so not large.
        double diagonalPixels = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
        double screenSize = diagonalPixels / (160 * density);
        if (screenSize > 6) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }
        // Large screens scale against 768x1024, others against 480x800. For 1080x1920 that gives
        // scaleX 2.25 and scaleY 2.4.
        if (isLargeScreen) {
            scaleX = screenWidth / 768f;
            scaleY = screenHeight / 1024f;
        } else {
            scaleX = screenWidth / 480f;
            scaleY = screenHeight / 800f;
        }
        // Always relative to a 480-pixel width, whatever isLargeScreen says.
        baseScale = screenWidth / 480f;
        logScreenInfo();
    }

    /**
     * 当前是否是在主线程中
     */
    public static boolean isMainThread() {
        // Threads without a Looper get null from myLooper and count as not main.
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && myLooper == mainLooper) {
            // in main thread.
            return true;
        } else {
            return false;
        }
    }
}
