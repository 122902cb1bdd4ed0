/*
 * Reads the default display's pixel height from an activity once, at construction.
 */
package com.android.KnowingLife.data.bean.localbean;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The height is captured here and never refreshed, so after a rotation the object still
		// reports the old value.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
