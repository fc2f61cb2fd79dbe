/*
 * Writes error and debug lines, all switched off together by setting the public enabled flag to
 * false; a null message prints as "null".
 */
package com.obdera.yuanjian.log;

import android.util.Log;

/**
 * Static log helpers: error and debug lines under a fixed tag or a tag of the caller's choice.
 */
public class LogUtils {

    /**
     * Tag used by logError when the caller gives none.
     */
    public static final String TAG = "LogUtils";

    public static boolean enabled = true;

    public static void logError(String msg) {
        logErrorWithTag(TAG, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
