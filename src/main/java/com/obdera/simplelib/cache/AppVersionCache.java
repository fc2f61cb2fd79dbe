/*
 * Keeps the version name in a static field after the first non-empty read; an empty result is not
 * kept, so the lookup is retried on the next call.
 */
package com.obdera.simplelib.cache;

import android.content.Context;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class AppVersionCache extends com.obdera.util.AppInfo {

	private static String version;

	/** 版本名, 第一次读取后缓存 */
	public static String getVersion(Context context) {
		if (version == null || version.length() == 0) {
			version = getVersionName(context);
		}
		return version;
	}
}
