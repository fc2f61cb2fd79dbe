/*
 * Stores strings in a private preference file reached through the application context held by
 * BaseApplication. Every call fetches the preferences again, so until that context is set, writes
 * and removals do nothing and reads return empty text.
 */
package com.obdera.simplelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 字符串缓存, 保存在 SharedPreferences "CacheUtil" 中
 */
public class CacheUtil {

	private static SharedPreferences preferences() {
		Context context = BaseApplication.appContext;
		return context == null ? null : context.getSharedPreferences("CacheUtil", Context.MODE_PRIVATE);
	}

	public static String get(String key) {
		SharedPreferences sp = preferences();
		// A missing key and a null key both read as "", so a stored empty value looks the same as
		// no value.
		return sp == null || key == null ? "" : sp.getString(key, "");
	}

	public static void put(String key, String value) {
		SharedPreferences sp = preferences();
		if (sp != null && key != null) {
			// commit writes synchronously and blocks until the write finishes.
			sp.edit().putString(key, value).commit();
		}
	}

	public static void remove(String key) {
		SharedPreferences sp = preferences();
		if (sp != null && key != null) {
			sp.edit().remove(key).commit();
		}
	}
}
