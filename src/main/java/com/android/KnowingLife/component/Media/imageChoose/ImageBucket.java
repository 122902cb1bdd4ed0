/*
 * Plain holder for one group of images: a name, a count, a selected flag and the list of ImageItem
 * entries.
 */
package com.android.KnowingLife.component.Media.imageChoose;

import java.util.List;

/**
 * 封装一组图片的相关信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
