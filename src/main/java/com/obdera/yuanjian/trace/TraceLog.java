package com.obdera.yuanjian.trace;

import android.util.Log;

/**
 * Writes a trace line of what the user did.
 */
public class TraceLog {

    private static final String TAG = "TraceLog";

    public static void write(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
