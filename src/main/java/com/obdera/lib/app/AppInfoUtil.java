/*
 * Builds a one-line description of the app and device from inherited version lookups and platform
 * build values.
 */
package com.obdera.lib.app;

import android.content.Context;
import android.os.Build;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class AppInfoUtil extends com.obdera.util.AppInfo {

	/** 应用及设备信息, 调试日志用 */
	public static String getInfo(Context context) {
		// Yields a comma-separated key=value list in a fixed order: package, version name, version
		// code, device model and platform SDK level.
		return "package=" + context.getPackageName() + ",version=" + getVersionName(context)
				+ ",versionCode=" + getVersionCode(context) + ",model=" + Build.MODEL
				+ ",sdk=" + Build.VERSION.SDK_INT;
	}
}
