/*
 * Links a scrollable tab strip to a support-library ViewPager in both directions. A tab click
 * moves the pager to that page without animation, and a page change marks the matching tab as
 * selected. setAdapter builds one tab view per page from the abstract adapter, installs the tabs
 * in the strip, and then hands the wrapped fragment adapter to the pager. The wrapped adapter's
 * getItem and getCount call back into the abstract methods, so a subclass supplies only the count,
 * the tab views and the fragments.
 */
package com.KnowingLife.Core.Widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 把标签栏和ViewPager连在一起：点标签翻到对应页，翻页时标签跟着选中
 */
public class IndicatorViewPager {

	private ScrollIndicatorView indicatorView;
	private android.support.v4.view.ViewPager viewPager;

	public IndicatorViewPager(ScrollIndicatorView indicator, android.support.v4.view.ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicatorView.setOnItemSelectedListener(new ScrollIndicatorView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				// false turns off the smooth scroll; the pager's onPageSelected then calls back
				// into the strip to move the highlight.
				IndicatorViewPager.this.viewPager.setCurrentItem(position, false);
			}
		});
		// setOnPageChangeListener replaces any listener set earlier on this pager.
		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position);
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		List<View> tabs = new ArrayList<View>();
		// convertView is always null here, so every tab view is built fresh.
		for (int i = 0; i < adapter.getCount(); i++) {
			tabs.add(adapter.getViewForTab(i, null, indicatorView));
		}
		indicatorView.setTabs(tabs);
		viewPager.setAdapter(adapter.pagerAdapter);
		int current = viewPager.getCurrentItem();
		// A pager left on a page past the new count falls back to the first tab; e.g. current item
		// 5 with 3 pages selects tab 0. Only the strip's selection is set here.
		indicatorView.setCurrentItem(current < adapter.getCount() ? current : 0);
	}

	/**
	 * 标签和页面的适配器：每页一个新建的Fragment（不复用FragmentManager中已有的）
	 */
	public static abstract class IndicatorFragmentPagerAdapter {

		private FragmentStatePagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}
}
