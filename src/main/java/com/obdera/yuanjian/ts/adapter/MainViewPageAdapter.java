/*
 * Serves a caller-supplied list of fragments to a fragment pager, page i being fragments.get(i).
 * It meets IconPagerAdapter by returning 0 for every position, so no page has an icon resource.
 */
package com.obdera.yuanjian.ts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class MainViewPageAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {

    List<Fragment> fragments;


    public MainViewPageAdapter(FragmentManager fm,
    						   List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so the page count follows its current size.
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

    @Override
    public int getIconResId(int position) {
        return 0;
    }
}
