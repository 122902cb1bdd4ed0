/*
 * Shows a horizontally scrolling row of text tabs, one per pager page, each titled by the
 * adapter's page title. setViewPager must be called before notifyDataSetChanged, which rebuilds
 * every tab from the pager's adapter and then marks the pager's current page. A tab click moves
 * the pager, then recolors and centers the tab. The indicator does not listen to page swipes, so a
 * swipe shows up only on the next click or rebuild.
 */
package com.android.KnowingLife.component.Media.Widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方可横向滚动的标签栏：标签文字取页面标题，点标签翻页
 */
public class TabPageIndicator extends HorizontalScrollView {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 不占用ViewPager的翻页监听（调用者自己设了），标签在点击和notifyDataSetChanged时更新选中
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		notifyDataSetChanged();
	}

	/**
	 * 页面变化后重建标签
	 */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// No adapter yet gives zero tabs, leaving the strip empty.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			// 12 dp side padding in pixels, e.g. 24 px at density 2.0.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, 0, padding, 0);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
					setCurrentItem(position);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(mViewPager.getCurrentItem());
	}

	private void setCurrentItem(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.BLUE : Color.GRAY);
		}
		View selected = mTabLayout.getChildAt(position);
		if (selected != null) {
			// Scrolls so the tab's center meets the strip's center: a tab at left 300 and width
			// 100 in a strip 400 wide gives 300 - 150 = 150. Negative results are clamped to 0 by
			// the scroll view, and a position with no tab skips scrolling.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}
}
