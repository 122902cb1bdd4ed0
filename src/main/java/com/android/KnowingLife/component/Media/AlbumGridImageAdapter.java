/*
 * Holds an image-loading listener that fades an image in the first time its URI finishes loading
 * in this process and shows it without animation after that. The record of shown URIs is static
 * and synchronized, so it spans every listener instance and every image view.
 */
package com.android.KnowingLife.component.Media;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册网格图片显示的辅助
 */
public class AlbumGridImageAdapter {

	/**
	 * 每张图片第一次显示时淡入，之后（从缓存显示）不再淡入
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load with a null bitmap leaves the URI unrecorded, so a later successful
			// load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The lookup is linear in the number of URIs recorded so far.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
