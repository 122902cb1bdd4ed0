package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 按网址显示图片（头像、背景），未取到时显示默认图
 */
public class ShowImageView {

	private Context mContext;

	public ShowImageView(Context context) {
		this.mContext = context;
	}

	public static void setPicture(ImageView imageView, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageLoaderUtil.getInstance().getDisplayOptions(defaultRes));
	}

	/**
	 * 把网址的图片设为背景，取到之前和失败时用默认图
	 */
	public void setRelativeLayoutPicture(final RelativeLayout layout, String url, int defaultRes) {
		layout.setBackgroundResource(defaultRes);
		if (url == null || url.length() == 0) {
			return;
		}
		ImageLoader.getInstance().loadImage(url, ImageLoaderUtil.getInstance().getDisplayOptions(defaultRes),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							layout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
						}
					}
				});
	}
}
