/*
 * Serves the pages of a ViewPager straight from the fragment list it is given, in list order, with
 * one page per entry.
 */
package com.obdera.yuanjian.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TeaAddLinkCollectViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the activity's list decides both the page count and the order of the
     * pages.
     */
    List<Fragment> fragments;

    public TeaAddLinkCollectViewPagerAdapter(FragmentManager fm,
                                             List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
