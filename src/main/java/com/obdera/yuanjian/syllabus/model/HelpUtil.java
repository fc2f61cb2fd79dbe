/*
 * Keeps one boolean in a private SharedPreferences file, so the help overlay counts as a first
 * show until setShown has been called once.
 */
package com.obdera.yuanjian.syllabus.model;

import android.content.Context;

/**
 * Whether the timetable's help overlay was shown already (once per device).
 */
public class HelpUtil {

    private static final String PREFS = "syllabus_help";
    private static final String KEY = "shown";

    /**
     * True while the key is missing or false, so a fresh install reports a first show; setShown's
     * apply writes to disk in the background but updates the in-memory value at once.
     */
    public static boolean isFirstShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setShown(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
    }
}
