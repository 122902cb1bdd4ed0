package com.android.KnowingLife.component.Media.imageChoose;

public class CustomConstants {

	// 本地存储图片参数
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final String APPLICATION_NAME = "myApp";
	
	/**
	 * Hard cap on photos.
	 */
	public static final int MAX_IMAGE_SIZE = 8;		// 最多显示8个照片
	
}
