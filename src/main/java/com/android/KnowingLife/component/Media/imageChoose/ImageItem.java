/*
 * Holds one chosen image's path and is Serializable, so lists of it can travel in intents and
 * broadcasts.
 */
package com.android.KnowingLife.component.Media.imageChoose;

import java.io.Serializable;

/**
 * 选中的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片文件路径或网址 */
	public String sourcePath;

	public String getSourcePath() {
		return sourcePath;
	}
}
