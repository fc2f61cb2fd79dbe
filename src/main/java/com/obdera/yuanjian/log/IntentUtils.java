/*
 * Starts an activity without holding one; the flag is added to the caller's own intent object, so
 * it stays set if that intent is reused.
 */
package com.obdera.yuanjian.log;

import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;

/**
 * Starts screens from the application context, for code that holds no activity.
 */
public class IntentUtils {

    public static void startActivity2(Intent intent) {
        // An application context has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
    }
}
