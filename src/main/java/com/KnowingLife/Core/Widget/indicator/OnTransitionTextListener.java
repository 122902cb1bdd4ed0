/*
 * Colours a tab's text by its selection state, using two colours resolved once from resource ids
 * in setColorId, which returns this for chaining. The tab strip calls onTransition for each tab;
 * tabs that are not TextViews are left unchanged.
 */
package com.KnowingLife.Core.Widget.indicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 标签选中/未选中时切换文字颜色
 */
public class OnTransitionTextListener {

	private int selectColor;
	private int unSelectColor;

	/**
	 * @param selectColorId 选中颜色的资源id
	 * @param unSelectColorId 未选中颜色的资源id
	 */
	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		// Both colours stay 0 until this method is called.
		selectColor = context.getResources().getColor(selectColorId);
		unSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	void onTransition(View tabItemView, boolean selected) {
		if (tabItemView instanceof TextView) {
			((TextView) tabItemView).setTextColor(selected ? selectColor : unSelectColor);
		}
	}
}
