package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.util.program.PixelUtil;

/**
 * dp与px转换工具类
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px(像素)
	 */
	public static int dip2px(int dpValue) {
		return PixelUtil.dp2px(dpValue);
	}
}
