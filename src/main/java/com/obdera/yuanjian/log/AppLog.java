/*
 * Writes debug lines under one fixed tag; a null message is logged as the text "null".
 */
package com.obdera.yuanjian.log;

import android.util.Log;

/**
 * Debug lines under the app's tag.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
