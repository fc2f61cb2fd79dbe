/*
 * Pager adapter whose page count, page fragments and titles all come from FragmentFactory. The tag
 * field is passed along on every lookup. Each page fragment must be a BasePagerFragment, because
 * getPageTitle casts it to read the title.
 */
package com.obdera.yuanjian.education.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obdera.yuanjian.base.view.fragment.BasePagerFragment;
import com.obdera.yuanjian.picker.FragmentFactory;

/**
 * fragment管理
 *
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Passed to FragmentFactory.getFragment for every page and title lookup.
     */
    private String tag;

    protected FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return FragmentFactory.getTabCount();
    }


    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getFragment(position, tag);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A fragment that is not a BasePagerFragment throws ClassCastException here.
        return ((BasePagerFragment) FragmentFactory.getFragment(position, tag)).getPageTitle();
    }

    /**
     * super.destroyItem is not called, so the FragmentManager does not detach pages that scroll
     * out of range.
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
