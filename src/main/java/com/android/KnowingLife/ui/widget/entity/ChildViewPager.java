/*
 * A ViewPager meant to sit inside a scrolling parent. On down and move it asks the parent not to
 * intercept touches, but only when it has more than one child page. On up, a touch that stayed
 * within the system touch slop counts as a tap, and the current page index goes to the registered
 * listener. Every event still falls through to ViewPager, so paging keeps working.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在滚动控件里的广告ViewPager：自己处理横向滑动，不让父控件拦截；轻点时回调当前页序号
 */
public class ChildViewPager extends ViewPager {

	private PointF downPoint = new PointF();
	private OnSingleTouchListener onSingleTouchListener;
	private int touchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Slop in pixels, scaled for the screen. A release closer than this to the down point on
		// both axes counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.set(event.getX(), event.getY());
			// With one page or none there is nothing to swipe, so the parent keeps its own
			// scrolling.
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// 抬起时几乎没有移动，当作一次点击
			if (Math.abs(event.getX() - downPoint.x) < touchSlop
					&& Math.abs(event.getY() - downPoint.y) < touchSlop) {
				onSingleTouch();
			}
			break;
		}
		// Always passed on, so a tap also reaches the normal ViewPager handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Public, so callers can also trigger the tap callback directly. Does nothing while no
	 * listener is set.
	 */
	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(getCurrentItem());
		}
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(int num);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
}
