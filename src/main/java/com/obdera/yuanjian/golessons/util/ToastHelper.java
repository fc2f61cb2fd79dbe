/*
 * Gates toasts behind isToastEnabled; because that returns false, showToast never shows anything
 * and never calls ToastUtil.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;

/**
 * 弹出toast,外边需要做统一控制。
 */

public class ToastHelper {
    public static void showToast(Context context, CharSequence text, int duration) {
        if (isToastEnabled()) {
            ToastUtil.showToast(context, text, duration);
        }
    }

    private static boolean isToastEnabled() {
        return false;
    }
}
