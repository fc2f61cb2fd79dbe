/*
 * Returns the inherited spinner dialog without showing it and with its cancel setting untouched;
 * the caller shows it.
 */
package com.obdera.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框, 见 ProgressDialogFactory
 */
public class ProgressUtil extends ProgressDialogFactory {

	/** 转圈对话框, 由调用者 show */
	public static ProgressDialog show(Context context, String message) {
		return createSpinnerDialog(context, message);
	}
}
