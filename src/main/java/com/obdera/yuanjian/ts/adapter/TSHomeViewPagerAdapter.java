/*
 * Hands out a caller-supplied list of fragments by position, with the page count taken from the
 * list's size. Its constructor is protected, so only code in this package or a subclass can create
 * it.
 */
package com.obdera.yuanjian.ts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TSHomeViewPagerAdapter extends FragmentPagerAdapter
{
	List<Fragment> fragments;
	
	 
	
	protected TSHomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

}
