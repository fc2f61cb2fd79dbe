/*
 * Animation listener that makes its view VISIBLE when the animation ends; unlike the hide listener
 * it leaves the animation attached, and start and repeat events do nothing.
 */
package com.obdera.yuanjian.course.player.c;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示View的监听器
 */
public class ViewShowListener implements Animation.AnimationListener {

	private View view;

	public ViewShowListener(View view) {
		this.view = view;
	}

	/**
	 * 执行操作
	 * @param animation
	 */
	public void onAnimationEnd(Animation animation) {
		// 动画结束后设为 View.VISIBLE , 可见
		view.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
