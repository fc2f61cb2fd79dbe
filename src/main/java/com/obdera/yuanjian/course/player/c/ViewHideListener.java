/*
 * Animation listener that, when its animation ends, clears the view's animation and hides the view
 * with INVISIBLE, so it keeps its layout space; start and repeat events do nothing.
 */
package com.obdera.yuanjian.course.player.c;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏View的监听器
 */
public class ViewHideListener implements Animation.AnimationListener {

	private View view;

	public ViewHideListener(View view) {
		this.view = view;
	}

	/**
	 * 动画结束后执行操作
	 * 
	 * @param animation
	 */
	public void onAnimationEnd(Animation animation) {
		// 清除动画后设为 View.INVISIBLE , 不可见但仍占用空间
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
