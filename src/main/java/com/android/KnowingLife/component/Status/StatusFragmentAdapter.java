/*
 * Pager adapter for the status pages that passes its fragment list straight to
 * MyMediaFragmentPagerAdapter and adds no behavior of its own.
 */
package com.android.KnowingLife.component.Status;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.KnowingLife.ui.widget.adapter.MyMediaFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 动态页（全部、通话、聊天）的页面适配器
 */
public class StatusFragmentAdapter extends MyMediaFragmentPagerAdapter {

	public StatusFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
