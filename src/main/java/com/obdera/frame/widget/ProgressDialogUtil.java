/*
 * Builds spinner dialogs through createSpinnerDialog. Despite their names, showProgress, show and
 * create only return the dialog, and the caller must call show.
 */
package com.obdera.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框, 见 ProgressDialogFactory
 */
public class ProgressDialogUtil extends ProgressDialogFactory {

	/** 不可取消的转圈对话框, 由调用者 show */
	public static ProgressDialog showProgress(Context context, String message) {
		ProgressDialog dialog = createSpinnerDialog(context, message);
		// With cancelling off, the back key does not close the dialog, so the caller must dismiss
		// it.
		dialog.setCancelable(false);
		return dialog;
	}

	public static ProgressDialog show(Context context, String message) {
		return showProgress(context, message);
	}

	public static ProgressDialog create(Context context, String message) {
		return showProgress(context, message);
	}
}
