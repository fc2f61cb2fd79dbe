/*
 * Adds nothing to CommonDialog; it only passes the context on.
 */
package com.obdera.frame.widget;

import android.content.Context;

/**
 * 自定义内容的对话框, 见 CommonDialog
 */
public class CustomDialog extends CommonDialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
