/*
 * A CommonDialog, so it has no title and a transparent background, whose window is also centered
 * on screen.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * 居中显示的对话框, 见 CommonDialog
 */
public class CenterDialog extends CommonDialog {

	public CenterDialog(Context context) {
		super(context);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
		}
	}
}
