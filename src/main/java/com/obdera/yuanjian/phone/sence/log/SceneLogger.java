/*
 * Each call writes one log line holding the current user id from PageExtra, the event text and the
 * current time in epoch milliseconds. The stored context is not read by log.
 */
package com.obdera.yuanjian.phone.sence.log;

import android.content.Context;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * Log of the in-class (scene) module: who did what, when.
 */
public class SceneLogger {

    private static final String TAG = "SceneLogger";
    private final Context context;

    public SceneLogger(Context context) {
        this.context = context;
    }

    public void log(String event) {
        Logger2.info(TAG, "uid=" + PageExtra.getUid() + " event=" + event + " at " + System.currentTimeMillis());
    }
}
