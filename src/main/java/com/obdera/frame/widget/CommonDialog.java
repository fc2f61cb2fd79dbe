/*
 * Dialog base with no title bar and a transparent window background, so only the caller's content
 * view is drawn.
 */
package com.obdera.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题, 透明背景的对话框; 内容由调用者 setContentView 设置
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
		// The no-title feature must be requested before any content is set, which is why it runs
		// in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
