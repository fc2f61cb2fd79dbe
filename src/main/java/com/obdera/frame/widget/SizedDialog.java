/*
 * Titleless dialog with a transparent background whose window width and gravity subclasses set
 * through setAttributes after creation.
 */
package com.obdera.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 无标题对话框, 由子类在 onCreate 中用 setAttributes 设定宽度和位置
 */
public class SizedDialog extends Dialog {

	public SizedDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, so the feature is in place before subclasses set their
		// content afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/** 设置窗口宽度(像素)和位置 (Gravity) */
	public void setAttributes(int width, int gravity) {
		Window window = getWindow();
		if (window == null) {
			return;
		}
		// The window's current attributes are changed and then passed back, because edits to
		// params take effect only through setAttributes. The width is in pixels; without a window
		// nothing changes.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.gravity = gravity;
		window.setAttributes(params);
	}
}
