/*
 * Supplies a ViewPager with its pages from a list of fragments: the page count is the list size,
 * and page n is the fragment at index n.
 */
package com.obdera.yuanjian.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description : ViewPaager   Adapter
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Package-private and never assigned in this class, so a subclass or same-package code must
     * set it to a non-null list before the pager calls getCount or getItem.
     */
    List<Fragment> fragments;

    protected ViewPagerAdapter() {
        super(null);
    }

    protected ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
