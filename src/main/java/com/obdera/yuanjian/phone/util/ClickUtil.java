/*
 * Debounces clicks using one static timestamp shared by every caller and by both methods, so a
 * click on one button can block a click on another.
 */
package com.obdera.yuanjian.phone.util;

public class ClickUtil {

    //两次点击按钮之间的点击间隔不能少于800毫秒
    private static final int MIN_CLICK_DELAY_TIME = 800;
    public static long lastClickTime;

    /**
     * 防止用户多次点击Button
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();	//获取当前系统时间
        long timeD = currentTime - lastClickTime;	//两次点击抖动之前的时间间隔
        if (timeD < MIN_CLICK_DELAY_TIME) {
            // The timestamp is updated even when a click is rejected, so taps 500 ms apart stay
            // blocked indefinitely. The first call passes, because lastClickTime starts at 0.
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(int millSecond) {
        long currentTime = System.currentTimeMillis();	//获取当前系统时间
        long timeD = currentTime - lastClickTime;	//两次点击抖动之前的时间间隔
        if (timeD < millSecond) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
