/*
 * Plugs a plain ListView into the PullToRefreshBase container and forwards the adapter to it, so
 * callers need not reach the inner list to set one.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's attrs reach the inner list too, so its id is overwritten right after to
		// keep it distinct from this container.
		ListView lv = new ListView(context, attrs);
		// 不与外层同id
		lv.setId(android.R.id.list);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}
