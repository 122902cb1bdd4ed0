/*
 * ListView with a pull-down header and a load-more footer, both built in code. Touch handling
 * measures drags in raw screen y. Pulling down at the top grows the header by the drag divided by
 * 1.8, and releasing past the full header height starts a refresh; otherwise the header collapses.
 * Pulling up at the bottom by more than half the header height, or tapping the footer, asks for
 * more. The caller answers through IXListViewListener and must then call stopRefresh or
 * stopLoadMore, because the flags set in between block new requests.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的ListView，结果通过IXListViewListener回调
 */
public class XListView extends ListView {

	// 拉动距离与头部露出高度之比
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * Full header height, 60 dp in pixels; it is the refresh threshold and also scales the
	 * load-more threshold.
	 */
	private int mHeaderViewHeight;
	/**
	 * True from startRefresh until stopRefresh; while set, it blocks pull gestures and loading
	 * more.
	 */
	private boolean mPullRefreshing = false;

	private TextView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Cleared by stopLoadMore(false); while false, no load starts until stopLoadMore(true) is
	 * called.
	 */
	private boolean mHaveMore = true;
	private boolean mIsFooterReady = false;

	/**
	 * Previous raw y of the gesture, or -1 between gestures.
	 */
	private float mLastY = -1;
	/**
	 * Visible part of the header in pixels, never below 0.
	 */
	private int mHeaderVisible;
	/**
	 * Upward distance dragged at the bottom during the current gesture.
	 */
	private int mFooterPull;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setTextColor(Color.GRAY);
		mHeaderHintView.setText("下拉刷新");
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setTextColor(Color.GRAY);
		mHeaderTimeView.setTextSize(12);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.addView(mHeaderHintView);
		content.addView(mHeaderTimeView);
		mHeaderView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		// Starts hidden: the padding pushes the content fully above the header's own top.
		setHeaderVisibleHeight(0);
		// Not selectable, so taps on the header do nothing.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.GRAY);
		mFooterView.setMinHeight(mHeaderViewHeight * 2 / 3);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部“加载更多”只加一次，须在setAdapter之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Hiding the footer also disables tapping it, and the pull-up gesture does nothing while
		// disabled.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText("下拉刷新");
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		stopLoadMore(true);
	}

	/**
	 * @param hasMore false时显示“没有更多了”，不再加载
	 */
	public void stopLoadMore(boolean hasMore) {
		mPullLoading = false;
		mHaveMore = hasMore;
		mFooterView.setText(hasMore ? "查看更多" : "没有更多了");
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText("最后更新：" + time);
	}

	private void setHeaderVisibleHeight(int height) {
		mHeaderVisible = Math.max(0, height);
		// A negative top padding hides the rest: with a 180 px header and 60 px visible, the
		// padding is -120.
		mHeaderView.setPadding(0, mHeaderVisible - mHeaderViewHeight, 0, 0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHintView.setText("正在刷新...");
		setHeaderVisibleHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled, already loading, out of data, or refreshing.
		if (!mEnablePullLoad || mPullLoading || !mHaveMore || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean isAtTop() {
		// At the top when the first list position (the header) is visible and not scrolled past
		// the top padding.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtBottom() {
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last y if no down event has set it.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling down at the top, or moving while the header is already partly shown, resizes
			// the header and consumes the event so the list does not scroll.
			if (!mPullRefreshing && isAtTop() && (mHeaderVisible > 0 || deltaY > 0)) {
				// Drag resistance: a 90 px finger move shows 50 more header pixels.
				setHeaderVisibleHeight((int) (mHeaderVisible + deltaY / OFFSET_RADIO));
				mHeaderHintView.setText(mHeaderVisible >= mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list at its first row while the header changes height.
				setSelection(0);
				return true;
			} else if (isAtBottom() && deltaY < 0) {
				mFooterPull -= deltaY;
			}
			break;
		// Any other action, including up and cancel, ends the pull.
		default:
			mLastY = -1;
			if (!mPullRefreshing && mHeaderVisible > 0) {
				// A release with the header fully shown (180 px or more at density 3) starts a
				// refresh; otherwise the header springs back to hidden.
				if (mHeaderVisible >= mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
				// The release is consumed so it does not also click a row.
				return true;
			}
			// 在底部继续上拉一段距离时加载更多
			if (mFooterPull > mHeaderViewHeight / 2 && isAtBottom()) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
