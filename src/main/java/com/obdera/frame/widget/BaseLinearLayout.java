/*
 * Base LinearLayout whose constructors both call initView and then initViews, so subclasses build
 * their children in code. It also offers helpers that size values in dp or by screen scale.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.util.ScreenUtil;

/**
 * 在代码中构建内容的布局基类: 构造时调用 initView, initViews
 */
public abstract class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * These hooks run inside the super constructor, before a subclass's own field initializers.
	 * Any value assigned here to a subclass field that has an initializer is overwritten
	 * afterwards.
	 */
	private void init(Context context) {
		initView(context);
		initViews(context);
	}

	/** 构建内容, 子类重写其中一个 */
	protected void initView(Context context) {
	}

	protected void initViews(Context context) {
	}

	/** dp 转像素 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 10 dp at density 1.5 gives 15.5, truncated to 15.
		return (int) (dp * density + 0.5f);
	}

	public int dip2px(int dp) {
		return dpToPx(dp);
	}

	/** 按屏幕宽度相对 480 像素的比例缩放 */
	public int scaleSize(int size) {
		// Falls back to dp conversion while ScreenUtil.widthScale is not positive; at a scale of
		// 1.5, 100 becomes 150.
		return ScreenUtil.widthScale > 0 ? (int) (size * ScreenUtil.widthScale) : dpToPx(size);
	}

	/** 按屏幕高度比例缩放 */
	public int scaleHeight(int size) {
		return ScreenUtil.scaleY > 0 ? (int) (size * ScreenUtil.scaleY) : dpToPx(size);
	}
}
