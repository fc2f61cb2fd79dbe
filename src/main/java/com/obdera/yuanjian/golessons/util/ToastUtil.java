/*
 * Shows toasts through Toast.makeText with the given context, text and duration. getCachedToast
 * returns the public cachedToast field or, when that is null, a new Toast on the application
 * context.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;

public class ToastUtil {
    public static Toast cachedToast;

    public static Toast getCachedToast() {
        return cachedToast == null ? new Toast(BaseApplication.appContext) : cachedToast;
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        getCachedToast();
        Toast.makeText(context, text, duration).show();
    }
}
