/*
 * A pull-down header whose inflated container starts at height 0 and grows as the list calls
 * setVisiableHeight. Bottom gravity keeps the content against the lower edge, so it appears to be
 * pulled into view. setState switches between three looks: 0 is normal with the arrow, 1 is ready
 * with the arrow turned up, and 2 is loading with the spinner. Two 180 ms rotations turn the arrow
 * between states 0 and 1.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.MessagePresenter;
import com.obdera.ResId;
import com.obdera.ResLayout;

public class XListViewHeader extends LinearLayout {

	private LinearLayout container; // header 容器
	private ImageView arrowImage; // 箭头
	private ProgressBar progressBar;
	private TextView hintText;
	private int state = 0; // 用于表示当前状态，默认状态
	private final int rotateDuration = 180;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		// The layout is inflated without a parent and then added with lp, so it starts collapsed
		// instead of using its XML size.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				ResLayout.listHeader, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		// These lookups search the whole tree under this view, so they find the children of the
		// container just added.
		arrowImage = (ImageView) findViewById(ResId.headerArrow);
		hintText = (TextView) findViewById(ResId.headerHint);
		progressBar = (ProgressBar) findViewById(ResId.headerProgress);

		// 箭头向上旋转动画
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// With fillAfter, the arrow stays at its end angle after the rotation finishes instead of
		// snapping back.
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void wrapContainerHeight() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// WRAP_CONTENT shows the whole container at its natural height; XListView's startRefresh
		// uses this to reveal the header without a drag.
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// getHeight returns the laid-out height, so a height just set through setVisiableHeight
		// shows here only after the next layout pass.
		return container.getHeight();
	}

	/**
	 * 设置当前状态。
	 * 
	 * @param state
	 *            要设置的状态。
	 */
	public void setState(int state) {
		// Returning early on a repeated state stops every move event from restarting the arrow
		// animation.
		if (state == this.state)
			return; // 新的状态和当前状态界面显示相同

		if (state == 2) { // 状态为刷新中状态
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0: // 状态为初始状态
			// The arrow turns back down only when leaving state 1. Coming from state 2, any
			// leftover animation is just cleared.
			if (this.state == 1) {
				arrowImage.startAnimation(rotateDownAnimation);
			}

			if (this.state == 2) {
				arrowImage.clearAnimation();
			}

			hintText.setText(MessagePresenter.headerHintNormal);
			break;
		case 1: // 状态为释放刷新状态
			if (this.state != 1) {
				// Clearing first stops a down-rotation that is still running before the
				// up-rotation starts.
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(MessagePresenter.headerHintReady);
			}
			break;
		case 2:// 加载中状态
			hintText.setText(MessagePresenter.headerHintLoading);
			break;
		default:
		}
		// The new state is saved only after the switch, because the cases above compare against
		// the previous state.
		this.state = state;
	}

	/**
	 * 设置视图的可见高度。
	 * 
	 * @param height
	 *            要设置的高度，小于0时按0处理。
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0. For example, an upward drag of 30 on a 20-pixel
		// header gives 0, which collapses the header.
		if (height < 0) {
			height = 0;
		}

		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
}
