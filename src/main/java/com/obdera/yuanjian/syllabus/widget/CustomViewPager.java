/*
 * ViewPager whose scrolling can be switched off: after setScanScroll(false), scrollTo calls are
 * dropped, so the page offset stays where it is. dispatchTouchEvent records the raw coordinates of
 * down and move events, then passes every event on unchanged.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean isCanScroll = true;
	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				xMove = ev.getRawX();
				yMove = ev.getRawY();
				break;
			case MotionEvent.ACTION_DOWN:
				xDown = ev.getRawX();
				yDown = ev.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				xDown = ev.getRawX();
				yDown = ev.getRawY();
				break;
		}
		return super.dispatchTouchEvent(ev);

	}
	@Override
	public void scrollTo(int x, int y) {
		if(this.isCanScroll) {
			super.scrollTo(x, y);
		}

	}
	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

}
