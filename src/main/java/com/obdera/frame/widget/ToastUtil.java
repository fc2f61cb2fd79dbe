package com.obdera.frame.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.util.ScreenUtil;

/**
 * Toast 工具类，只在 ScreenUtil.isMainThread() 为真时显示
 */
public class ToastUtil {

	/**
	 * 显示时间短
	 * 
	 * @param context
	 *            Context
	 * @param res
	 *            String resource
	 */
	public static void showShort(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示
	 * 
	 * @param context
	 * @param res
	 * @param duration
	 */
	public static void showToast(Context context, int res, int duration) {
		// Off the main thread, nothing is shown and no error is raised.
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			Toast.makeText(context, res, duration).show();
		}
	}

	/**
	 * 显示时间短
	 * 
	 * @param context
	 *            Context
	 * @param sequence
	 *            char sequence
	 */
	public static void showShort(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence sequence,
			int duration) {
		boolean isMain = ScreenUtil
				.isMainThread();
		if (isMain) {
			Toast.makeText(context, sequence, duration).show();
		}
	}

	/**
	 * res is a string resource id. The toast is short and centered with no offset.
	 */
	public static void showCenter(Context context, int res) {
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			Toast toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showCenter(Context context, CharSequence sequence) {
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			Toast toast = Toast.makeText(context, sequence, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 显示时间长
	 * 
	 * @param context
	 * @param sequence
	 */
	public static void showLong(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_LONG);
	}
}
