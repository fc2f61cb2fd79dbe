/*
 * Builds platform ProgressDialogs without showing them, so the caller must call show(). One is a
 * cancelable indeterminate spinner. The other is a cancelable horizontal bar from 0 to 100, which
 * the caller advances with setProgress.
 */
package com.obdera.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {
	public static ProgressDialog createSpinnerDialog(Context context,
			String message) {
		ProgressDialog spinner = new ProgressDialog(context);
		spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		spinner.setMessage(message);
		spinner.setIndeterminate(true);
		spinner.setCancelable(true);
		return spinner;
	}

	public static ProgressDialog createProgressDialog(Context context,
			String message) {
		ProgressDialog spinner = new ProgressDialog(context);
		spinner.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		spinner.setMessage(message);
		// A maximum of 100 lets callers pass percentages directly; for example, setProgress(40)
		// fills 40% of the bar.
		spinner.setMax(100);
		spinner.setProgress(0);
		spinner.setIndeterminate(false);
		spinner.setCancelable(true);
		return spinner;
	}
}
