/*
 * A horizontally scrolling tab strip that holds the tab views in one horizontal LinearLayout,
 * reports clicks by position and tracks the selected index. setTabs must run before setCurrentItem
 * so there are tabs to mark. setCurrentItem sets the selected state and text colour of every tab,
 * scrolls the chosen tab toward the centre and requests a redraw. dispatchDraw then paints the
 * slide bar under the selected tab.
 */
package com.KnowingLife.Core.Widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 可横向滚动的标签栏：点标签切换，选中的标签改色并在下方画滑块，且滚到可见处
 */
public class ScrollIndicatorView extends HorizontalScrollView {

	interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	private LinearLayout tabsLayout;
	private Slidebar scrollBar;
	private OnTransitionTextListener onTransitionListener;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * -1 means nothing is selected, and dispatchDraw then draws no bar.
	 */
	private int currentItem = -1;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setScrollBar(Slidebar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
		this.onTransitionListener = onTransitionListener;
	}

	void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	void setTabs(List<View> tabs) {
		tabsLayout.removeAllViews();
		// Reset so no bar is drawn under a stale index before the next setCurrentItem.
		currentItem = -1;
		for (int i = 0; i < tabs.size(); i++) {
			final int position = i;
			View tab = tabs.get(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click only reports the position; the selection changes when the listener
					// calls setCurrentItem back.
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(position);
					}
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	void setCurrentItem(int position) {
		currentItem = position;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			View tab = tabsLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i == position);
			}
		}
		// getChildAt returns null for an out-of-range position, so a bad index only skips the
		// scroll.
		View selected = tabsLayout.getChildAt(position);
		if (selected != null) {
			// Centres the tab; e.g. tab left 300, tab width 100 and strip width 400 give scroll x
			// 300 - 150 = 150.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the bar is painted over the tabs along the strip's bottom
		// edge.
		super.dispatchDraw(canvas);
		View selected = currentItem >= 0 ? tabsLayout.getChildAt(currentItem) : null;
		if (scrollBar != null && selected != null) {
			scrollBar.draw(canvas, selected.getLeft(), selected.getRight(), getHeight());
		}
	}
}
