/*
 * Reads and writes single values in one private preferences file opened through the application
 * context. Each call fetches the file afresh, and each write goes through apply, which stores on a
 * background thread and reports no failure.
 */
package com.obdera.yuanjian.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * Static SharedPreferences helpers on one app-wide file. Unset values read as "" for strings,
 * -1 for ints and true for flags (the one-time tips and guides start switched on).
 */
public class SpUtils {

    private static final String SP_NAME = "sp_utils";
    /**
     * Read through its own method because its unset value is false, not the true that getBoolean2
     * returns.
     */
    private static final String KEY_LEADER = "is_leader";

    private static SharedPreferences sp() {
        return BaseApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString2(String key, String value) {
        // A get right after a put returns the new value, since apply updates the in-memory copy
        // before the disk write finishes.
        sp().edit().putString(key, value).apply();
    }

    public static String getString3(String key) {
        return sp().getString(key, "");
    }

    public static void putInt2(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt2(String key) {
        return sp().getInt(key, -1);
    }

    public static void putBoolean2(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(String key) {
        return sp().getBoolean(key, true);
    }

    public static void remove2(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Whether the student is the leader of a group (grade 1 in the activity list).
     */
    public static boolean isLeader() {
        return sp().getBoolean(KEY_LEADER, false);
    }

    public static void setLeader(boolean leader) {
        sp().edit().putBoolean(KEY_LEADER, leader).apply();
    }
}
