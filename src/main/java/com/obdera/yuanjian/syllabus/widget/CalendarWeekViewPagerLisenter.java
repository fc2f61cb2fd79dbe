/*
 * Turns ViewPager page selections into week slides. A page index above the previous one slides the
 * view at that position right, and a lower one slides it left. The view is chosen as position
 * modulo the adapter's item array, so pages reuse a fixed set of views. Only the slid view is
 * refilled.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.support.v4.view.ViewPager;

public class CalendarWeekViewPagerLisenter implements ViewPager.OnPageChangeListener {
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	private CalendarWeekView[] mShowViews;
	/**
	 * Treated as the previous page until the first selection; setCurrIndex puts it back.
	 */
	private int mCurrIndex = 498;

	public CalendarWeekViewPagerLisenter(
			CustomViewPagerAdapter<CalendarWeekView> adapter) {
		mShowViews = adapter.getAllItems();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int pos) {
		// 判断是向右 向左还是不动
		measureDirection(pos);
		// 根据方向更新日历
		updateCalendarView(pos);
	}

	private void measureDirection(int position) {
		if (position > mCurrIndex) {
			mDirection = SildeDirection.RIGHT;
		} else if (position < mCurrIndex){
			mDirection = SildeDirection.LEFT;
		}
		mCurrIndex = position;
	}

	private void updateCalendarView(int position) {
		if (mDirection == SildeDirection.RIGHT) {
			mShowViews[position % mShowViews.length].rightSilde();
		} else if(mDirection == SildeDirection.LEFT){
			mShowViews[position % mShowViews.length].leftSilde();
		}
		// Reset after each update, so selecting the same position again leaves the direction at
		// NO_SILDE and triggers no slide.
		mDirection = SildeDirection.NO_SILDE;
	}
	
	public void setCurrIndex() {
		mCurrIndex = 498;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}


	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}
}
