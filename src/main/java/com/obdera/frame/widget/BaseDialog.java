/*
 * Gives dialogs a fixed theme and lets subclasses size and place the window. The no-argument
 * setAttributes reads the screen width and passes it on with centre gravity. The two-argument form
 * sets width, gravity, full opacity and half dimming, and lets a touch outside the dialog close
 * it. The three-argument form does the same but lets the caller choose the outside-touch
 * behaviour.
 */
package com.obdera.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.AppStringResourceIds;

public class BaseDialog extends Dialog{
	public BaseDialog(Context context) {
		super(context, AppStringResourceIds.dialogThemeResId);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置宽度
	 */
	protected void setAttributes() {
		WindowManager m = getWindow().getWindowManager();
		// The width is in pixels and comes from the default display, so the dialog spans the full
		// screen width.
		int screenWidth = m.getDefaultDisplay().getWidth();
		setAttributes(screenWidth, Gravity.CENTER);
	}

	/**
	 * 设置宽度
	 */
	protected void setAttributes(int screenWidth, int gravity) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = screenWidth;
		lp.gravity = gravity;
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置宽度
	 */
	protected void setAttributes(int screenWidth, int gravity, boolean isTouch) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = screenWidth;
		lp.gravity = gravity;
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(isTouch);
	}

}
