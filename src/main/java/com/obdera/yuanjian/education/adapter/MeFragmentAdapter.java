/*
 * Pager adapter that serves fragments and titles from two lists matched by index. The page count
 * comes from fragments alone, so titles must have at least as many entries, or getPageTitle
 * throws.
 */
package com.obdera.yuanjian.education.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MeFragmentAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public MeFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Only the fragments list sets the count; the titles list is never checked against it.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * super.destroyItem is not called, so pages leaving the range stay attached to the
     * FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state of its own.
        return null;
    }
}
