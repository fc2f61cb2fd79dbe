/*
 * Both calls open the named file in private mode through the static BaseApplication.appContext, so
 * that field must be set before either is used.
 */
package com.obdera.yuanjian.util;

import android.content.Context;

import com.obdera.frame.activity.BaseApplication;

/**
 * Strings kept in a named SharedPreferences file; unset keys read as "".
 */
public class SpUtil {

    public static void putString(String fileName, String key, String value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // getString right after sees the new value.
        BaseApplication.appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getString(String fileName, String key) {
        return BaseApplication.appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
