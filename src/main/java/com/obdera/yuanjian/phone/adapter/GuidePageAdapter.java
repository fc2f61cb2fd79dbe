/*
 * Backs a ViewPager with a fixed list of prepared views. Each page's key object is the view
 * itself: instantiateItem adds it to the container and destroyItem removes it again.
 */
package com.obdera.yuanjian.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the first-run guide, one view per page.
 */
public class GuidePageAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public GuidePageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can join the container only while it has no parent, so destroyItem must remove it
        // before this position is built again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
