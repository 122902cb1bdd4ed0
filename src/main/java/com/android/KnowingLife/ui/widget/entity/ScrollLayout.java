/*
 * Horizontal pager: each child is measured to the container's width and laid out side by side, and
 * the container scrolls its content rather than moving the children. Dragging scrolls by the
 * finger's movement. On release the nearest page is chosen and a Scroller animates to it, with
 * computeScroll stepping the scroll position each frame. mCurScreen holds the page that layout
 * restores and that snapping targets.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子控件占满一屏，左右滑动翻页并停在整页上
 */
public class ScrollLayout extends ViewGroup {

	private Scroller mScroller;
	/**
	 * Index of the page the container rests on or is animating to; onLayout scrolls back to it
	 * after a resize.
	 */
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mIsBeingDragged;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every page gets exactly the container's width; its height comes from the parent's
			// spec.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// With an exact height spec the container takes that height; otherwise it is as tall as
		// its tallest page.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i * width, so a scroll x of i * width shows page i.
			child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
			childLeft += width;
		}
		scrollTo(mCurScreen * width, 0);
	}

	private void snapToScreen(int whichScreen) {
		// Clamps the target to a valid page; for example, -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 300 px snap takes 300 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has ended, which stops the redraw
		// loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDownX = ev.getX();
			// A touch landing while a snap is still animating is intercepted at once, so the
			// moving page can be caught.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// A distance from the down point beyond the touch slop means a horizontal drag; from
			// then on the events go to onTouchEvent instead of the child.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mDownX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过半屏翻到相邻页，否则回到当前页
			int width = getWidth();
			// Rounds the scroll position to the nearest page: with width 400, a scroll of 650
			// gives (650 + 200) / 400 = 2, and 550 gives 1. A zero width keeps the current page.
			snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
			mIsBeingDragged = false;
			break;
		}
		return true;
	}
}
