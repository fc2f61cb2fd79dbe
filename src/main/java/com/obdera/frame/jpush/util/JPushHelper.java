/*
 * Records the last push alias, tags and receiving hours in the private SharedPreferences file
 * "jpush", through one lazily created shared instance. Nothing here talks to a push service.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.log.Logger2;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送别名, 标签和接收时段. 推送服务无法接入, 这里只记下最后的设置 (SharedPreferences "jpush").
 */
public class JPushHelper {

	private static JPushHelper instance;

	/**
	 * Synchronized, so that concurrent first calls still create a single instance.
	 */
	public static synchronized JPushHelper getInstance() {
		if (instance == null) {
			instance = new JPushHelper();
		}
		return instance;
	}

	public void setAliasAndTags(Context context, String alias, Set<String> tags) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		sp.edit().putString("alias", alias)
				.putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<String>(tags)).apply();
		Logger2.info("jpush", "alias=" + alias + ", tags=" + tags);
	}

	/** 接收推送的时段 (小时, 含两端) */
	public void setPushTime(Context context, int startHour, int endHour) {
		// The hours are stored as given, with no range check.
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putInt("startHour", startHour)
				.putInt("endHour", endHour).apply();
	}
}
