/*
 * Singleton over AppPreferences that gives stored values the names other code uses. getLtime reads
 * the long time, getToken, getKey and getStageKey return the same private key, and the course JSON
 * accessors wrap the per-user course data. The user checks only test that the id is non-empty.
 */
package com.obdera.yuanjian.phone.config;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;

/**
 * App settings on top of the shared preferences store: login time, request key, cached course
 * list per user and the push quiet hours.
 */
public class AppConfigManager extends AppPreferences {

    private static AppConfigManager manager;

    /**
     * Built on the first call; every later call returns the same object.
     */
    public static AppConfigManager getInstance() {
        if (manager == null) {
            manager = new AppConfigManager();
        }
        return manager;
    }

    /** login time sent as "ltime" with signed requests */
    public String getLtime() {
        return getLongTime();
    }

    /** key (token) mixed into the request signature */
    public String getToken() {
        return getPrivateKey();
    }

    public String getKey() {
        return getPrivateKey();
    }

    public String getStageKey() {
        return getPrivateKey();
    }

    /** the course list the login saved (AppPreferences.setCourseData): one value under one name */
    public String getCourseJson(String uid) {
        return getCourseData(uid);
    }

    public void saveCourseJson(String uid, String json) {
        setCourseData(uid, json);
    }

    /** push messages only in the day hours */
    public boolean isDoNotDisturb() {
        // An absent key reads as false.
        return preferences.getBoolean("do_not_disturb", false);
    }

    /** a logged-in user may keep an unsent question as a local draft */
    public boolean isValidUser(String uid) {
        // Any non-empty id passes; it is not looked up anywhere.
        return StringUtil.isNotEmptyOrNull(uid);
    }

    /**
     * isEnabled and isLocalSaveEnabled both return exactly what isValidUser returns.
     */
    public boolean isEnabled(String uid) {
        return isValidUser(uid);
    }

    public boolean isLocalSaveEnabled(String uid) {
        return isValidUser(uid);
    }
}
