/*
 * Shows the publish page's images at full content height inside a scrolling parent by measuring
 * with a huge AT_MOST height, so the grid never scrolls itself.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 发布资讯页的图片网格：按内容撑开全部高度，自己不滚动
 */
public class MyGrideView extends GridView {

	public MyGrideView(Context context) {
		super(context);
	}

	public MyGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGrideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same height trick as the notice list: the largest size the spec can carry, as AT_MOST,
		// makes the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
