/*
 * Static helpers that show Android toasts. Every method ends in showToast or showCenter, which
 * build and show a toast only when ScreenUtil.isMainThread() returns true; on any other thread the
 * call just returns. The named variants differ only in how long the toast stays and where it
 * appears. Most use LENGTH_SHORT, the Long-named ones and showLong use LENGTH_LONG, and
 * showCenterToast forwards to showCenter.
 */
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
		// res must be a string resource id, because it reaches the int overload of Toast.makeText.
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
		// This check gates the whole call, so a failed check shows nothing and nothing is queued
		// or retried. Callers on worker threads must switch to the main thread themselves.
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			// makeText with an int looks up the string resource here, so a bad id fails inside
			// this call and not in the caller.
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
		// The text is shown exactly as given, with the short duration.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence sequence) {
		// This two-argument form defaults to the short duration.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence sequence,
			int duration) {
		// Same gate as the resource form. The duration goes straight to makeText; the callers here
		// pass only Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		boolean isMain = ScreenUtil
				.isMainThread();
		if (isMain) {
			Toast.makeText(context, sequence, duration).show();
		}
	}

	public static void showCenter(Context context, int res) {
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			// The toast is built here instead of through showToast because its gravity has to be
			// set between makeText and show.
			Toast toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
			// Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen
			// instead of its default position.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showCenter(Context context, CharSequence sequence) {
		boolean isMain = ScreenUtil.isMainThread();
		if (isMain) {
			// The text form of the centred toast, with the same main-thread gate and the same
			// short duration.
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
		// A long toast. Like every variant, it does nothing off the main thread.
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	// The names below are the ones the callers use: the "Long" forms show a long toast,
	// showCenterToast a centred one, the others a short one. Each takes a text or a string resource.

	public static void show(Context context, CharSequence sequence) {
		// Same behaviour as showShort, including skipping the toast off the main thread.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showAlert(Context context, CharSequence sequence) {
		// showAlert, showError and the other status-named variants below add no icon or styling;
		// each is the same short toast.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showAlert(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showError(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showError(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showErrorToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showErrorToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showFailToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showFailToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showImageToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showImageToast(Context context, int res) {
		// Only the resource text is shown; no custom view is set on the toast.
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showInfo(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showInfo(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showMessageRes(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showMessageRes(Context context, int res) {
		// Resource ids go through the int overload of showToast, so the string is looked up in the
		// given context's resources.
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showNotice(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showNotice(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showResToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showResToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showResource(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showResource(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showShortRes(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showShortRes(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(Context context, CharSequence sequence) {
		// The success, warning and tip variants look the same, so users cannot tell them apart on
		// screen.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showTextRes(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showTextRes(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showTextToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showTextToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showTip(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showTip(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToastById(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToastById(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToastMessage(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToastMessage(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToastRes(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToastRes(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToastShort(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showToastShort(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showWarning(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}

	public static void showWarning(Context context, int res) {
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void showLongRes(Context context, CharSequence sequence) {
		// From here on the Long-named variants pass LENGTH_LONG, the only other duration this
		// class uses.
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	public static void showLongRes(Context context, int res) {
		showToast(context, res, Toast.LENGTH_LONG);
	}

	public static void showLongResToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	public static void showLongResToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, int res) {
		showToast(context, res, Toast.LENGTH_LONG);
	}

	public static void showToastLong(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	public static void showToastLong(Context context, int res) {
		// The resource counterpart of showToastLong's text form, with the same long duration.
		showToast(context, res, Toast.LENGTH_LONG);
	}

	public static void showResLong(Context context, CharSequence sequence) {
		showToast(context, sequence, Toast.LENGTH_LONG);
	}

	public static void showResLong(Context context, int res) {
		showToast(context, res, Toast.LENGTH_LONG);
	}

	public static void showCenterToast(Context context, CharSequence sequence) {
		// Delegates to showCenter, so the centring and the main-thread check stay in one place.
		showCenter(context, sequence);
	}

	public static void showCenterToast(Context context, int res) {
		showCenter(context, res);
	}

	public static void showToast(Context context, int res) {
		// The two-argument resource form, matching showToast(Context, CharSequence) for ids.
		showToast(context, res, Toast.LENGTH_SHORT);
	}

	public static void show2(Context context, CharSequence sequence) {
		// A short text toast; this name has no resource overload.
		showToast(context, sequence, Toast.LENGTH_SHORT);
	}
}
