/*
 * Wraps a PinnedHeaderExpandableListView in the pull-to-refresh container from PullToRefreshBase.
 * It supplies that inner list through createRefreshableView and can place an empty view in the
 * list's slot.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新的分组列表，里面是组标题悬停的PinnedHeaderExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<PinnedHeaderExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderExpandableListView lv = new PinnedHeaderExpandableListView(context, attrs);
		// 不与外层同id
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * 列表为空时显示emptyView（放在列表的位置上）
	 */
	public void setEmptyView(View emptyView) {
		// An empty view that is not yet attached is inserted right after the list, with zero
		// height and weight 1, so it takes the list's share of space. A view already in a layout
		// is left where it is.
		if (emptyView.getParent() == null) {
			addView(emptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		getRefreshableView().setEmptyView(emptyView);
	}
}
