/*
 * Keeps the application context in a static field and opens the user database in init; getContext
 * returns null until init has run.
 */
package com.obdera.yuanjian.phone.checkphone;

import android.content.Context;

import com.obdera.yuanjian.database.UserDatabaseManager;

/**
 * Prepares the phone check: the verify codes it compares live in the user database, which is
 * opened here before a code is checked.
 */
public class CheckPhoneManager {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the static field never
        // holds an activity.
        appContext = context.getApplicationContext();
        UserDatabaseManager.getInstance().getDatabase();
    }

    public static Context getContext() {
        return appContext;
    }
}
