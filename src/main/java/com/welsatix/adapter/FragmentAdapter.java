package com.welsatix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments, with optional titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;
	private final String[] titles;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? null : titles[position];
	}
}
