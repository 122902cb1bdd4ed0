/*
 * Fragment pager that serves fragments from a list supplied by the caller, in list order; the
 * count and the items are read straight from that list.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按给定顺序显示一组Fragment的页面适配器
 */
public class MyMediaFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyMediaFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when it has no fragment for that position
		// yet, so replacing a list entry may not show on pages already created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
