/*
 * A horizontal bar of equal-width tabs, each paired with a panel view. Tapping a tab closes any
 * open panel and shows that tab's panel in a new PopupWindow below the bar. Tapping the same tab
 * while its panel shows, or calling onPressBack, closes it. selectPosition records the open tab.
 * Panels that implement ViewBaseAction get show() before display and hide() after dismissal.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选标签栏：每个标签对应一个面板，点标签在其下方弹出面板，再点或按返回收起
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private PopupWindow mPopupWindow;
	/**
	 * -1 means no panel is open. onPressBack resets it to -1.
	 */
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * @param textArray 各标签的标题
	 * @param viewArray 各标签的面板，需实现ViewBaseAction
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Replaces any earlier tabs and panels.
		removeAllViews();
		mTabs.clear();
		mViews.clear();
		// The loop follows the panel list, so textArray needs at least as many entries.
		for (int i = 0; i < viewArray.size(); i++) {
			// Copied to a final local so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextColor(Color.BLACK);
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, padding, 0, padding);
			tab.setText(textArray.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectPosition == position && mPopupWindow != null && mPopupWindow.isShowing()) {
						onPressBack();
					} else {
						showPopup(position);
					}
				}
			});
			// Width 0 with weight 1 splits the bar evenly, for example a third each for three
			// tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
			mViews.add(viewArray.get(i));
		}
	}

	public void setTitle(String valueText, int position) {
		// Positions at or past the tab count are ignored.
		if (position < mTabs.size()) {
			mTabs.get(position).setText(valueText);
		}
	}

	private void showPopup(int position) {
		// Closes whatever is open first, so only one popup shows at a time.
		onPressBack();
		View panel = mViews.get(position);
		// A view can have only one parent, so a panel still held by an earlier popup is detached
		// before reuse.
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		// Once the bar is laid out, the popup matches its width. Before layout it falls back to
		// MATCH_PARENT.
		mPopupWindow = new PopupWindow(panel, getWidth() > 0 ? getWidth() : LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(false);
		// The popup is not focusable, so key events go to the window below. The host must call
		// onPressBack itself.
		mPopupWindow.setFocusable(false);
		selectPosition = position;
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		mPopupWindow.showAsDropDown(this);
	}

	/**
	 * 收起正在显示的面板
	 */
	public void onPressBack() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// selectPosition still holds the open tab here. It is cleared only after the panel's
			// hide().
			View panel = mViews.get(selectPosition);
			if (panel instanceof ViewBaseAction) {
				((ViewBaseAction) panel).hide();
			}
		}
		selectPosition = -1;
	}
}
