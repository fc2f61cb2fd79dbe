/*
 * Forwards showLoading with its context, message and cancel flag unchanged to
 * LoadingDialog.showCancelable.
 */
package com.obdera.frame.extra;

import android.content.Context;

/**
 * 加载对话框, 见 LoadingDialog
 */
public abstract class LoadingDialogUtil extends LoadingDialog {

	public static void showLoading(Context context, String msg, boolean cancelable) {
		showCancelable(context, msg, cancelable);
	}
}
