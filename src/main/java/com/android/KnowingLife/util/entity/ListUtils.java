/*
 * Measures the height of one list row, divider included, for callers that size a list themselves.
 */
package com.android.KnowingLife.util.entity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表工具类
 */
public class ListUtils {

	/**
	 * 量出列表中一行(第一项)的高度，加上分隔线高度；列表为空时返回0
	 */
	public static int getListHeight(ListAdapter adapter, ListView listView) {
		if (adapter == null || adapter.getCount() == 0) {
			return 0;
		}
		// Only the first item is built, with no view to reuse, and it is measured unconstrained so
		// it takes its natural height. A 48px row with a 1px divider gives 49.
		View item = adapter.getView(0, null, listView);
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight() + listView.getDividerHeight();
	}
}
