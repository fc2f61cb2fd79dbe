/*
 * Compares the device clock with a server time in milliseconds. When the two differ by more than
 * five minutes either way, it shows TimeWarningDialog as an overlay window whose settings button
 * opens the system date settings.
 */
package com.obdera.yuanjian.sence.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * 提醒用户设置时间
 *
 */
public class TimeWarningUtil {
	private static void showTimeWarning(final Context context) {
		final TimeWarningDialog dialog = new TimeWarningDialog(context);
		// Overlay windows need the draw-over-other-apps permission. API 26 and later require
		// TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(
					(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
		} else {
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		}
		dialog.show();
		dialog.setSettingClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				openDateSettings(context);

			}
		});
		// Applied after show, this stops back presses and outside touches from closing the dialog;
		// only its two buttons do.
		dialog.setCancelable(false);
	}

	public static void checkTimeDiff(Context context, String remoteTime) {
		long currentTime = System.currentTimeMillis();
		long remoteTimeLong = Long.valueOf(remoteTime);
		long diff = currentTime - remoteTimeLong;
		// Minutes are truncated before the absolute value, so 5 min 59 s gives 5 with no warning
		// and 6 min gives 6 with a warning. A null or non-numeric remoteTime throws
		// NumberFormatException from Long.valueOf.
		diff = Math.abs(diff / (1000 * 60));
		Log.i("sence", "time=" + diff);
		// 时间差超过5分钟
		if (diff > 5) {
			showTimeWarning(context);
		}
	}

	protected static void openDateSettings(Context context) {
		// FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
		Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
