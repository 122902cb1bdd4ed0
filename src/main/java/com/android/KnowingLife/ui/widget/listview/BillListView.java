/*
 * ExpandableListView subclass that adds no behaviour; its constructors only pass their arguments
 * on, and the grouping comes from whatever adapter is set.
 */
package com.android.KnowingLife.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 加入组织审核单的分组列表（组为申请，子项为申请内容）
 */
public class BillListView extends ExpandableListView {

	public BillListView(Context context) {
		super(context);
	}

	public BillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BillListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
