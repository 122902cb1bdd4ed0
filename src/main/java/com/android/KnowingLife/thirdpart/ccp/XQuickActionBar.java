/*
 * Builds a drop-down menu in code under an anchor view. setArrays fills a vertical list with one
 * text row per string resource, and show opens it below the anchor. A click reports that row's
 * resource id to the current listener. The popup takes focus and closes on outside touches;
 * dismissBar closes it only when it is open.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏下拉菜单：每项显示一个字符串资源，点击时回传该资源 id
 */
public class XQuickActionBar {

	public interface OnPopClickListener {
		void onPopClick(int itemId);
	}

	private final View mAnchor;
	private final PopupWindow mPopupWindow;
	private final LinearLayout mItems;
	private OnPopClickListener mListener;

	public XQuickActionBar(View anchor) {
		mAnchor = anchor;
		Context context = anchor.getContext();
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.VERTICAL);
		mItems.setBackgroundColor(Color.WHITE);
		mPopupWindow = new PopupWindow(mItems, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void setOnPopClickListener(OnPopClickListener listener) {
		mListener = listener;
	}

	public void setArrays(int[] stringIds) {
		// Clears the old rows, so repeated calls replace the menu instead of appending to it.
		mItems.removeAllViews();
		// 12 dp in pixels: at density 2.0 this is 24 px, giving each row 48 px of left and right
		// padding and 24 px of top and bottom padding.
		int padding = (int) (12 * mAnchor.getResources().getDisplayMetrics().density);
		for (final int id : stringIds) {
			TextView item = new TextView(mAnchor.getContext());
			item.setText(id);
			item.setTextColor(Color.BLACK);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setArrays still
					// receives clicks.
					if (mListener != null) {
						mListener.onPopClick(id);
					}
				}
			});
			mItems.addView(item);
		}
	}

	public void show() {
		mPopupWindow.showAsDropDown(mAnchor);
	}

	public void dismissBar() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
