/*
 * Reads and writes user values such as uid, mid and login tokens in one SharedPreferences file
 * named after the APP_NAME config entry. The file is opened lazily inside the holder class, so
 * AppContext.setApplication and setAppName must both have run before the first getPreferences
 * call. Writers use commit, which writes synchronously on the calling thread.
 */
package com.obdera.h.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.app.AppContext;

/**
 * 用户本地存取
 */
public class PreferenceStore {

    public static PreferenceStore getInstance() {
        return PreferenceHolder.newInstance;
    }

    private static class PreferenceHolder {
        private static final PreferenceStore newInstance = new PreferenceStore();

        /**
         * Evaluated once, when PreferenceHolder is first loaded; if the context is still null at
         * that moment the static initializer throws, and later accesses fail with
         * NoClassDefFoundError instead of retrying.
         */
        private static final SharedPreferences newPreferences = AppContext.getContext().getSharedPreferences((String) AppContext.getValue("APP_NAME"), Context.MODE_PRIVATE);
    }

    protected PreferenceStore() {

    }

    public static SharedPreferences getPreferences() {
        return PreferenceHolder.newPreferences;
    }

    private final String joinAdKey = "join_ad";
    private final String firstLoginKey = "is_first_login";
    private final String adFirstLoginKey = "is_ad_first_login";
    private final String firstAdKey = "is_first_ad";
    String appVersionCodeKey = "preference_app_ver_code";
    String uidKey = "preference_uid";
    String appRunKey = "preference_app_run";
    String appStartTimeKey = "preference_app_start_time";
    String updateLevelKey = "preference_updateLevel";

    public String getString2(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor perferenceEditor = PreferenceStore.getPreferences().edit();
        perferenceEditor.putString(key, value);
        perferenceEditor.commit();
    }

    public String getUid() {
        // Returns an empty string when no uid has been stored.
        String uid = getString2(uidKey, "");
        return uid;
    }

    public String getMid() {
        return PreferenceStore.getPreferences().getString("mid", "");
    }

    public void setMid(String mid) {
        putString("mid", mid);
    }

    public void setMidType(String midType) {
        putString("mid_type", midType);
    }

    public void saveToken(String token, String longtime, String tokenTimeout) {
        // All three token fields go through one editor and one commit, so they are written
        // together rather than in three separate saves.
        SharedPreferences.Editor preferenceEditor = PreferenceStore.getPreferences().edit();
        preferenceEditor.putString("token_new", token);
        preferenceEditor.putString("longtime_new", longtime);
        preferenceEditor.putString("token_timeout_new", tokenTimeout);
        preferenceEditor.commit();
    }
}
