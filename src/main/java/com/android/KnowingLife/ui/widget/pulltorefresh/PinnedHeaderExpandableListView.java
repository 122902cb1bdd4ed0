/*
 * After the list draws its rows, dispatchDraw paints one extra header view on top, filled by the
 * listener for the group of the first visible row. The header is measured and laid out along with
 * the list and refreshed every frame. When the next group's row reaches it, the header is shifted
 * up by the overlap. Nothing is drawn while the wrapping pull-to-refresh view is not in its reset
 * state, or when the first visible row belongs to no group.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 组标题悬停的ExpandableListView：列表顶部始终画出第一个可见组的标题，
 * 下一组标题顶上来时把它推上去。标题由OnHeaderUpdateListener提供和刷新。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		/**
		 * @return 悬停的标题控件，返回后固定使用
		 */
		public View getPinnedHeader();

		/**
		 * 把标题改成第firstVisibleGroupPos组的
		 */
		public void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private View mHeaderView;
	private OnHeaderUpdateListener mHeaderUpdateListener;
	private PullToRefreshExpandableListView mCenterView;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param centerView 包着本列表的下拉刷新控件；下拉/刷新中不画悬停标题
	 */
	public void setCenterView(PullToRefreshExpandableListView centerView) {
		mCenterView = centerView;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// The header view is fetched only here; replacing it needs another call to this setter.
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not added as a child, so the list must measure and lay it out itself.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Skipped when there is no header or no rows, or while the pull-to-refresh wrapper is
		// pulling or refreshing.
		if (mHeaderView == null || getChildCount() == 0
				|| mCenterView != null && mCenterView.getState() != PullToRefreshBase.State.RESET) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstVisiblePos);
		int groupPos = getPackedPositionGroup(packed);
		if (groupPos == -1) {
			// 列表头之类，不属于任何组
			return;
		}
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, groupPos);
		// Re-measures only when the update changed the header's layout: at the list's width, with
		// an unconstrained height.
		if (mHeaderView.isLayoutRequested()) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
		// 下一组的标题顶到悬停标题时把它往上推
		int offset = 0;
		int headerHeight = mHeaderView.getHeight();
		// Flat position of the next group's row, or -1 when the first visible group is the last.
		int nextGroupFlatPos = groupPos + 1 < getExpandableListAdapter().getGroupCount()
				? getFlatListPosition(getPackedPositionForGroup(groupPos + 1)) : -1;
		int nextIndex = nextGroupFlatPos - firstVisiblePos;
		// Only a next-group row that is currently on screen can push the header.
		if (nextGroupFlatPos >= 0 && nextIndex >= 0 && nextIndex < getChildCount()) {
			int nextTop = getChildAt(nextIndex).getTop();
			if (nextTop < headerHeight) {
				// Example: a 40 px header with the next group's row at top 25 gives an offset of
				// -15, so the header's top 15 px are drawn above the list.
				offset = nextTop - headerHeight;
			}
		}
		canvas.save();
		canvas.translate(0, offset);
		// Drawn last, so the header covers the rows beneath it.
		drawChild(canvas, mHeaderView, getDrawingTime());
		canvas.restore();
	}
}
