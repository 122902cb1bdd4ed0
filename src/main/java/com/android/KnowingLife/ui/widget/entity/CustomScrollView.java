/*
 * A ScrollView with pull-down refresh and load-more at the bottom. When constructed, it builds a
 * header (refresh tips, last-update text, optional search button) and a footer text.
 * addHeadAndFooter puts these first and last inside the single child. Touch handling steps through
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by changing the header's top padding,
 * and calls the refresh listener on release. Reaching the bottom or tapping the footer calls the
 * load listener, which is not called again until onLoadComplete. Callers end a refresh with an
 * onRefreshComplete overload, which collapses the header.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ScrollView。
 * 唯一的子控件须是纵向LinearLayout，addHeadAndFooter把刷新头和“加载更多”放到它的首尾。
 */
public class CustomScrollView extends ScrollView {

	/**
	 * The state decides the tip text and the header padding in changeHeaderViewByState.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	// 拉动距离与头部露出高度之比
	private static final int RATIO = 2;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private TextView searchBtn;
	private TextView loadMoreView;
	/**
	 * Height in pixels of the header's refresh area: 60dp, so 120px at density 2. With RATIO 2,
	 * the finger must travel 240px to reach release-to-refresh.
	 */
	private int headContentHeight;

	private int state = STATE_DONE;
	/**
	 * True when startY marks the start of a pull made while the content is at the top.
	 */
	private boolean isRecored;
	private float startY;
	/**
	 * Set in onLoad and cleared only by onLoadComplete. It blocks repeated load calls.
	 */
	private boolean isLoading;
	/**
	 * When false, loading stops until setHaveMore(true) or a completed refresh.
	 */
	private boolean haveMore = true;
	/**
	 * When false, pulling is off and ScrollView handles every touch.
	 */
	private boolean haveRefresh = true;
	private boolean isHeadAndFooterAdded;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private OnSearchNoticListener searchNoticListener;

	public CustomScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headContentHeight = (int) (60 * density);

		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER);
		tipsTextView = new TextView(context);
		tipsTextView.setTextColor(Color.GRAY);
		tipsTextView.setText("下拉刷新");
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextColor(Color.GRAY);
		lastUpdatedTextView.setTextSize(12);
		searchBtn = new TextView(context);
		searchBtn.setText("搜索");
		searchBtn.setGravity(Gravity.CENTER);
		searchBtn.setVisibility(View.GONE);
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchNoticListener != null) {
					searchNoticListener.onSearchNoticListener();
				}
			}
		});
		LinearLayout refreshView = new LinearLayout(context);
		refreshView.setOrientation(LinearLayout.VERTICAL);
		refreshView.setGravity(Gravity.CENTER);
		refreshView.addView(tipsTextView);
		refreshView.addView(lastUpdatedTextView);
		headView.addView(refreshView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headContentHeight));
		// The search button is half the refresh area's height, for example 60px at density 2.
		headView.addView(searchBtn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headContentHeight / 2));
		// 头部平时收起刷新提示，只露出下方的搜索按钮
		headView.setPadding(0, -headContentHeight, 0, 0);

		loadMoreView = new TextView(context);
		loadMoreView.setGravity(Gravity.CENTER);
		loadMoreView.setTextColor(Color.GRAY);
		loadMoreView.setText("加载更多");
		// The footer is at least two thirds of the refresh height, for example 80px at density 2.
		loadMoreView.setMinHeight(headContentHeight * 2 / 3);
		loadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
	}

	/**
	 * 把刷新头和加载更多放到内容的首尾，重复调用无效
	 */
	public void addHeadAndFooter() {
		// With no child there is nothing to attach to. The flag keeps a second call from adding
		// the views twice.
		if (isHeadAndFooterAdded || getChildCount() == 0) {
			return;
		}
		// LinearLayout params are used, which fits the vertical LinearLayout the class requires as
		// its child.
		ViewGroup content = (ViewGroup) getChildAt(0);
		content.addView(headView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.addView(loadMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		isHeadAndFooterAdded = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated layouts get the header and footer here. Views built in code must call
		// addHeadAndFooter after adding the child.
		addHeadAndFooter();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 在顶部往下拉时由自己处理，以便显示刷新头
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			// A pull can start only from a down made at scroll position 0.
			isRecored = getScrollY() == 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && haveRefresh && getScrollY() == 0
				&& ev.getY() - startY > 10) {
			// A downward move of more than 10px at the top is taken from the children, so the drag
			// reaches this view's onTouchEvent. Upward moves and moves below the top are left to
			// ScrollView.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During a refresh, or with refresh off, ScrollView handles everything and the header
		// stays as it is.
		if (!haveRefresh || state == STATE_REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() == 0) {
				isRecored = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower down starts counting from the moment the content reaches the
			// top.
			if (!isRecored && getScrollY() == 0) {
				isRecored = true;
				startY = event.getY();
			}
			if (isRecored) {
				// The pull is finger travel divided by RATIO. For example, 300px of travel with a
				// 120px header gives 150, so the state becomes RELEASE_TO_REFRESH and the top
				// padding becomes 150−120=30.
				int pull = (int) ((event.getY() - startY) / RATIO);
				if (pull > 0 && getScrollY() == 0) {
					changeHeaderViewByState(pull >= headContentHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
					headView.setPadding(0, pull - headContentHeight, 0, 0);
					// Consuming the move keeps ScrollView from scrolling while the header is
					// pulled.
					return true;
				}
				// Moving back above the start point, or scrolling away from the top, collapses the
				// header again.
				if (state != STATE_DONE) {
					changeHeaderViewByState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The next gesture must record a fresh start point.
			isRecored = false;
			if (state == STATE_RELEASE_TO_REFRESH) {
				// The header stays fully shown until the caller ends the refresh with
				// onRefreshComplete.
				changeHeaderViewByState(STATE_REFRESHING);
				onRefresh();
				return true;
			} else if (state == STATE_PULL_TO_REFRESH) {
				// Released before the threshold: the header collapses and no refresh runs.
				changeHeaderViewByState(STATE_DONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部时加载更多
		if (getChildCount() > 0 && t > oldt && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			onLoad();
		}
	}

	private void changeHeaderViewByState(int newState) {
		state = newState;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			tipsTextView.setText("下拉刷新");
			break;
		case STATE_RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			tipsTextView.setText("正在刷新...");
			// Zero padding keeps the whole refresh area in view while refreshing.
			headView.setPadding(0, 0, 0, 0);
			break;
		case STATE_DONE:
			tipsTextView.setText("下拉刷新");
			// A negative top padding equal to the refresh height hides the tips, leaving only the
			// search button able to show.
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void onLoad() {
		// No load starts while one is pending, when no more data is expected, when no listener is
		// set, or during a refresh.
		if (isLoading || !haveMore || loadListener == null || state == STATE_REFRESHING) {
			return;
		}
		isLoading = true;
		loadMoreView.setText("正在加载...");
		loadListener.onLoad();
	}

	/**
	 * 不经下拉，直接显示“正在刷新”
	 */
	public void onRefreshFirst() {
		// For a first load the caller starts itself. The caller must still finish with
		// onRefreshComplete to collapse the header.
		changeHeaderViewByState(STATE_REFRESHING);
	}

	public void onRefreshComplete() {
		changeHeaderViewByState(STATE_DONE);
		// 列表重新取过，可以再往下加载
		haveMore = true;
	}

	public void onRefreshComplete(String lastUpdateTime) {
		setLastUpdateTimeText(lastUpdateTime);
		onRefreshComplete();
	}

	/**
	 * @param scrollToTop 刷新完成后回到顶部
	 */
	public void onRefreshComplete(String lastUpdateTime, boolean scrollToTop) {
		onRefreshComplete(lastUpdateTime);
		if (scrollToTop) {
			// Scrolls to the top after the header has collapsed.
			scrollTo(0, 0);
		}
	}

	public void onLoadComplete() {
		// Must be called when each load finishes. Until then, onLoad ignores further requests.
		isLoading = false;
		loadMoreView.setText("加载更多");
	}

	public void setLastUpdateTimeText(String time) {
		lastUpdatedTextView.setText("最后更新：" + time);
	}

	public void setShowSearchBtn(boolean show) {
		// With the button GONE, the collapsed header takes no visible height.
		searchBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public TextView getLoadMoreView() {
		return loadMoreView;
	}

	public void setHaveMore(boolean haveMore) {
		// Set to false once the last page has arrived. onRefreshComplete sets it back to true.
		this.haveMore = haveMore;
	}

	public void setHaveRefresh(boolean haveRefresh) {
		this.haveRefresh = haveRefresh;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setSearchNoticListener(OnSearchNoticListener searchNoticListener) {
		this.searchNoticListener = searchNoticListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public interface OnSearchNoticListener {
		public void onSearchNoticListener();
	}
}
