/*
 * Lazily created singleton over a SharedPreferences file named by the config's "appname" property.
 * The file is opened in init, which must run after BaseConfig is initialised. Every getter and
 * setter goes through the static preferences field. Writes use commit(), which writes
 * synchronously on the caller's thread.
 */
package com.obdera.frame.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.util.StringUtil;

import java.util.Properties;

public class AppPrefs {
	private static AppPrefs instance;
	/**
	 * Stays null if the config is missing or appname is empty. Every accessor then throws
	 * NullPointerException.
	 */
	public static SharedPreferences preferences;
	private static String appName;
	private static Context context;
	private final String privacyKey = "is_agree_privacy_privileges";

	protected AppPrefs() {
	}

	/**
	 * Instances hold no state of their own, so every instance reads and writes the same static
	 * preferences.
	 */
	public static AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}

	/** 初始化 */
	public static void init(Context context) {
		AppPrefs.context = context;
		// BaseConfig.init must have run, or getProperties returns null and preferences is never
		// opened.
		Properties pros = BaseConfig.getInstance().getProperties();
		if (pros != null) {
			appName = pros.getProperty("appname");
			if (StringUtil.isNotEmptyOrNull(appName)) {
				preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
			}
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public float getBrightness() {
		// Returns 0.5 until setBrightness has stored a value; both use the key "britness".
		return preferences.getFloat("britness", 0.5f);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);

	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public String getMid() {
		return preferences.getString("mid", "");
	}

	public boolean isAgreePrivacy() {
		return preferences.getBoolean(privacyKey, false);
	}

	public void remove(String key) {
		// This pattern repeats in every setter: commit() blocks until the change is written, and
		// its boolean result is not checked.
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove(key);
		edit.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public void setBrightness(float value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putFloat("britness", value);
		edit.commit();
	}

	public void setMid(String value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("mid", value);
		edit.commit();
	}

	public void setAgreePrivacy(boolean value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(privacyKey, value);
		edit.commit();
	}

}
