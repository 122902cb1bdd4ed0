package com.android.KnowingLife.util.program;

/**
 * 像素转换工具类，按应用当前屏幕密度换算
 */
public class PixelUtil {

	/**
	 * dp转px
	 */
	public static int dp2px(float dpValue) {
		final float scale = KLApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
