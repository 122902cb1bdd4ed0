/*
 * Adds no behavior of its own; the page views go straight to ViewPagerAdapter.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 资讯顶部广告图的页面适配器
 */
public class MediaViewPagerAdapter extends ViewPagerAdapter {

	public MediaViewPagerAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
