package com.obdera.yuanjian.ts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TSHomeViewPagerAdapter extends FragmentPagerAdapter
{
	List<Fragment> fragments;
	
	 
	
	/**
	 * Passes a null FragmentManager and never sets fragments, so getCount fails unless fragments
	 * is assigned first.
	 */
	protected TSHomeViewPagerAdapter()
	{
		super(null);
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
