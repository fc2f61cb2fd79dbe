/*
 * Reads app and device facts for callers: the version from the package manager, keys from manifest
 * meta-data with BaseConfig properties as fallback, device ids, and screen metrics. Lookups that
 * can fail are wrapped, so the version and key getters return "" or 0 instead of throwing. The
 * screen methods, by contrast, need a non-null context. getMid prefers the id stored in AppPrefs
 * and falls back to the device id.
 */
package com.obdera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;

import java.util.Properties;

/**
 * 应用及设备信息: 版本, 清单中的 APPKEY 等, 设备号, 屏幕尺寸
 */
public class AppInfo {

	/**
	 * Any failure, including a package-manager error, gives null so the public getters can
	 * substitute a default.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = context == null ? null : getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = context == null ? null : getPackageInfo(context);
		// 0 means the version code could not be read.
		return info == null ? 0 : info.versionCode;
	}

	/** 清单 meta-data 中的值, 没有时取配置文件中同名的值 */
	private static String getMetaData(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get(key) != null) {
				// String.valueOf also turns non-string meta-data into text, e.g. an integer 12345
				// becomes "12345".
				value = String.valueOf(meta.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both when the key is absent from the manifest and when the manifest lookup
		// threw.
		if (value == null) {
			Properties p = BaseConfig.getInstance().getProperties();
			if (p != null) {
				value = p.getProperty(key);
			}
		}
		return value == null ? "" : value;
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "APPKEY");
	}

	public static String getAppSecret(Context context) {
		return getMetaData(context, "APPSECRET");
	}

	public static String getMemberLevel(Context context) {
		return getMetaData(context, "MEMBERLEVEL");
	}

	/** 手机 IMEI, 无权限或无法获取时返回 "" */
	public static String getImei(Context context) {
		try {
			// Catching Throwable also covers a null context and a security error raised by
			// getDeviceId.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return DeviceUtils.getDeviceId(context);
	}

	/** 机器码: 服务器分配的 mid, 没有时为设备号 */
	public static String getMid(Context context) {
		String mid = null;
		try {
			mid = AppPrefs.getInstance().getMid();
		} catch (Exception e) {
			mid = null;
		}
		return StringUtil.isBlank(mid) ? getDeviceId(context) : mid;
	}

	/** 获取服务器 IP 列表的请求以设备号为参数 */
	public static String getIpListUrl(Context context) {
		return getDeviceId(context);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 屏幕可见高度, 用于判断是否滚动到底部 */
	public static int getBottomOffset(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, cast to 5.
		return (int) (dp * density + 0.5f);
	}
}
