/*
 * Serves a caller-built list of fragments to a ViewPager, where each page index maps directly to a
 * list index. The list reference is kept, so its current size sets the page count.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> pages;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int index) {
        return pages.get(index);
    }
}
