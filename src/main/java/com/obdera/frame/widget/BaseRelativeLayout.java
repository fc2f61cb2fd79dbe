/*
 * Works like BaseLinearLayout, but for RelativeLayout and with one hook, initContent, which both
 * constructors call.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.util.ScreenUtil;

/**
 * 在代码中构建内容的布局基类: 构造时调用 initContent
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * initContent runs during the super constructor, before subclass field initializers, which
	 * overwrite anything it assigns to initialized fields.
	 */
	private void init(Context context) {
		initContent(context);
	}

	/** 构建内容 */
	protected void initContent(Context context) {
	}

	/** dp 转像素 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Positive values are rounded half up: 3 dp at density 2.75 gives 8.25 plus 0.5, then 8.
		return (int) (dp * density + 0.5f);
	}

	public int dip2px(int dp) {
		return dpToPx(dp);
	}

	/** 按屏幕宽度相对 480 像素的比例缩放 */
	public int scaleSize(int size) {
		return ScreenUtil.widthScale > 0 ? (int) (size * ScreenUtil.widthScale) : dpToPx(size);
	}

	/** 按屏幕高度比例缩放 */
	public int scaleHeight(int size) {
		// When ScreenUtil.scaleY is not positive, size is treated as dp instead.
		return ScreenUtil.scaleY > 0 ? (int) (size * ScreenUtil.scaleY) : dpToPx(size);
	}
}
