/*
 * Lists notices at their full content height inside a scrolling parent by measuring with a huge
 * AT_MOST height, so the list itself never needs to scroll.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在CustomScrollView中的资讯列表：按内容撑开全部高度，自己不滚动
 */
public class MediaNoticeListView extends ListView {

	public MediaNoticeListView(Context context) {
		super(context);
	}

	public MediaNoticeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaNoticeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits the spec's 30 size bits, since the top two
		// bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
