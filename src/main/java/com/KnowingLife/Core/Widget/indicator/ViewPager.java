/*
 * A pager whose swipe handling can be switched off. When canScroll is false, both touch hooks
 * return false without calling the base class, so the pager neither intercepts nor consumes drags
 * and pages change only through setCurrentItem.
 */
package com.KnowingLife.Core.Widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 标签栏下方的ViewPager，可关闭手势滑动（setCanScroll(false)时只能点标签切换）
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean canScroll = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit keeps the base class from seeing the event at all while scrolling is
		// off.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
