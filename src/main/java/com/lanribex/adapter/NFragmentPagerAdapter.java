/*
 * Serves a ViewPager from a list of fragments that the caller supplies: page n is the list's nth
 * fragment, and the count is the list's size.
 */
package com.lanribex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, one fragment each.
 */
public class NFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public NFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The caller's list is kept by reference, not copied.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
