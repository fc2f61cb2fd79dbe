/*
 * Static accessors over the AppPrefs singleton, each tying one preference key to a default: an
 * empty string, zero, or true for the update-level flag. recordAppRun keeps a comma-separated log
 * of runs under a single key.
 */
package com.obdera.frame.extra;

import com.obdera.util.StringUtil;

public abstract class AppPreferences {

    public static String getAppRun() {
        return getSettings().getString("preference_app_run", "");
    }

    public static long getAppStartTime() {
        return getSettings().getLong("preference_app_start_time", 0L);
    }

    public static String getUid() {
        return getSettings().getString("preference_uid", "");
    }

    public static AppPrefs getSettings() {
        return AppPrefs.getInstance();
    }

    public static int getAppVerCode() {
        return getSettings().getInt("preference_app_ver_code", 0);
    }

    public static boolean isUpdateLevel() {
        return getSettings().getBoolean("preference_updateLevel", true);
    }

    /**
     * Blank input clears the log, and a first entry is stored alone, so recording "a" then "b"
     * gives "a,b".
     */
    public static void recordAppRun(String run) {

        if (StringUtil.isBlank(run)) {
            getSettings().putString("preference_app_run", "");
            return;
        }

        String temp = getAppRun();

        if (StringUtil.isBlank(temp)) {
            getSettings().putString("preference_app_run", run);
            return;
        }

        // Once the stored text passes 32768 characters, the log is cleared and the new entry is
        // dropped rather than appended.
        if (temp.length() > 1024 * 32) {
            getSettings().putString("preference_app_run", "");
            return;
        }

        getSettings().putString("preference_app_run", temp + "," + run);
    }

    public static void setAppStartTime(long time) {
        getSettings().putLong("preference_app_start_time", time);
    }

    public static void setUid(String uid) {
        getSettings().putString("preference_uid", uid);
    }

    public static void setUpdateLevel(boolean level) {
        getSettings().putBoolean("preference_updateLevel", level);
    }

    public static void setAppVerCode(int ver) {
        getSettings().putInt("preference_app_ver_code", ver);
    }
}
