package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts marked by kind (success, warning, error).
 */
public class ToastHelper {

    public enum ToastType {
        SUCC, WARNING, ERROR
    }

    public static void show(Context context, ToastType type, CharSequence text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, ToastType type, int resId) {
        if (context != null) {
            show(context, type, context.getString(resId));
        }
    }
}
