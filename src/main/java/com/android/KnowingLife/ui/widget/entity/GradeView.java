/*
 * Shows a user grade as a row of icons: crowns first, then suns, moons and stars, each repeated
 * its given count. setParam rebuilds the row on every call.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.szt.R;

/**
 * 用户等级：依次显示皇冠、太阳、月亮、星星图标，每个数量显示几个
 */
public class GradeView extends LinearLayout {

	public GradeView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setParam(int crownCount, int sunCount, int moonCount, int starCount) {
		// Old icons are removed so repeated calls don't pile up.
		removeAllViews();
		addIcons(R.drawable.ic_grades_crown, crownCount);
		addIcons(R.drawable.ic_grades_sun, sunCount);
		addIcons(R.drawable.ic_grades_moon, moonCount);
		addIcons(R.drawable.ic_grades_star, starCount);
	}

	private void addIcons(int resId, int count) {
		// A count of zero or less adds nothing. For example, setParam(0, 1, 2, 3) gives one sun,
		// two moons and three stars.
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(resId);
			addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
