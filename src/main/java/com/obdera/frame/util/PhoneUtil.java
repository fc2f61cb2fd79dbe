/*
 * Adds a device label to the inherited helpers. The label is Build.MANUFACTURER and Build.MODEL
 * joined by one space; the context is not used.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.os.Build;

/**
 * 应用版本等信息, 见 com.obdera.util.AppInfo
 */
public class PhoneUtil extends com.obdera.util.AppInfo {

	/** 设备型号, 如 "Xiaomi MI 8" */
	public static String getDeviceName(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
