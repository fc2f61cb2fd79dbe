/*
 * Collects device details for statistics from Build, the display metrics, and the shared
 * DeviceUtils and AppInfo helpers.
 */
package com.obdera.analysis.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obdera.util.AppInfo;
import com.obdera.util.DeviceUtils;

/**
 * 统计数据中的设备信息
 */
public class DeviceUtil {

	public static String getDeviceId(Context context) {
		return DeviceUtils.getDeviceId(context);
	}

	public static String getAppVersion(Context context) {
		return AppInfo.getVersionName(context);
	}

	/** 产品标识: 机型的产品名 */
	public static String getProductId() {
		// String.valueOf returns the text "null" rather than a null reference if the field is
		// absent.
		return String.valueOf(Build.PRODUCT);
	}

	public static String getModel() {
		return String.valueOf(Build.MODEL);
	}

	/** 如 "Android 15" */
	public static String getOsVersion(Context context) {
		// The context is not used.
		return "Android " + Build.VERSION.RELEASE;
	}

	/** 屏幕像素, 如 "1080*1920" */
	public static String getScreenSize(Context context) {
		// Reads the current display metrics; the width comes first in the text.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
