/*
 * Hands out one lazily created PreferenceManager and holds a public static SharedPreferences slot
 * that starts null; the protected constructor still allows subclasses.
 */
package com.obdera.simplelib.preferences;

import android.content.SharedPreferences;

/***
 * 偏好设置管理器
 */
public class PreferenceManager {
    private static PreferenceManager instance = null;
    public static SharedPreferences sharedPreferences = null;

    protected PreferenceManager() {
    }

    /**
     * 获取实例
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }
}
