/*
 * Reads this package's info and the MD5 of its signing certificate, reports the screen size, and
 * closes the app. exitApp finishes every screen ActivityStack tracks and then the given one;
 * killProcess does the same and then ends its own process.
 */
package com.obdera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import com.obdera.frame.activity.ActivityStack;
import com.obdera.j.crypto.Md5Util;

/**
 * 包信息, 签名, 退出应用
 */
public class PackageUtil {

	/** 本应用的包信息, 取不到时为空的 PackageInfo */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Only NameNotFoundException is caught; the returned PackageInfo carries just the
			// package name and an empty version name, so callers need no null check for that case.
			PackageInfo info = new PackageInfo();
			info.packageName = context.getPackageName();
			info.versionName = "";
			return info;
		}
	}

	/** 签名证书的 MD5, 没有签名时返回 "" */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first certificate is hashed; any further signers are ignored.
				return Md5Util.toHex(Md5Util.digest(signatures[0].toByteArray()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 屏幕宽高(像素) */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 关闭所有界面 */
	public static void exitApp(Activity activity) {
		ActivityStack.getInstance().finishAll();
		if (activity != null) {
			activity.finish();
		}
	}

	/** 关闭所有界面并结束进程 */
	public static void killProcess(Activity activity) {
		exitApp(activity);
		// The screens are finished before the process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
