package com.obdera.yuanjian.syllabus.widget;

import android.support.v4.view.ViewPager;

/**
 * Turns page changes of the month pager into one-month slides of the reused calendars.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

    private final CalendarView[] showViews;
    /** must match the page the pager starts on */
    private int currIndex = 498;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
        showViews = adapter.getAllItems();
    }

    @Override
    public void onPageSelected(int position) {
        if (position > currIndex) {
            showViews[position % showViews.length].rightSilde();
        } else if (position < currIndex) {
            showViews[position % showViews.length].leftSilde();
        }
        currIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
