/*
 * Shows images in ImageViews through the shared Universal Image Loader instance. A URL is loaded
 * with display options that ImageLoaderUtil builds from the corner radius and fallback resource. A
 * bitmap already in memory is drawn with rounded corners directly. Instances hold no state.
 */
package com.android.KnowingLife.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.program.PixelUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 异步加载网络图片到ImageView(由ImageLoader完成下载、内存和磁盘缓存)，可显示为圆角
 */
public class AsyncImageLoader {

	/** 宽高取此值时按控件大小 */
	private static final int WRAP_CONTENT = -2;

	/**
	 * The context is not kept and every call goes through singletons, so any number of instances
	 * behave the same.
	 */
	public AsyncImageLoader(Context context) {
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView 显示的控件
	 * @param url 图片地址，为空或加载失败时显示defaultRes
	 * @param defaultRes 默认图片
	 * @param width 图片宽度(dp)，-2为按控件大小
	 * @param height 图片高度(dp)，-2为按控件大小
	 * @param radius 圆角半径(像素)
	 */
	public void LoadImage(ImageView imageView, String url, int defaultRes, int width, int height, float radius) {
		ImageSize targetSize = null;
		// A pixel target size is set only when both sides are given. If either side is -2 the size
		// stays null; for example, width 60 with height -2 leaves sizing to the loader and the
		// view.
		if (width != WRAP_CONTENT && height != WRAP_CONTENT) {
			targetSize = new ImageSize(PixelUtil.dp2px(width), PixelUtil.dp2px(height));
		}
		// The radius is cut to an int for the options, so 4.7 becomes 4. The two trailing nulls
		// pass no listeners.
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
				ImageLoaderUtil.getInstance().getDisplayOptions((int) radius, defaultRes), targetSize, null, null);
	}

	/**
	 * 显示本地图片，图片为null时显示defaultRes
	 */
	public void LoadImageForBitmap(ImageView imageView, Bitmap bitmap, int defaultRes, int width, int height, float radius) {
		// With no bitmap, the default resource is shown at once and no rounding is applied. width
		// and height are not used in this method.
		if (bitmap == null) {
			imageView.setImageResource(defaultRes);
			return;
		}
		// The bitmap goes straight to a RoundedBitmapDisplayer, labelled as coming from the memory
		// cache, which skips the loader's caching and sizing.
		new RoundedBitmapDisplayer((int) radius).display(bitmap, new ImageViewAware(imageView), LoadedFrom.MEMORY_CACHE);
	}
}
