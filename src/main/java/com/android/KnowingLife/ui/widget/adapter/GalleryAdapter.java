/*
 * Adapter for a full-screen image viewer. setData replaces the URL list. getView creates a new
 * zoomable view for each request and lets the image loader fill it. Each finished load is stored
 * under its position, so getBitmap can hand it out for saving. getBitMapName gives the part of the
 * URL after its last slash.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.android.KnowingLife.ui.widget.entity.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 看大图的适配器：每页一张可缩放的网络图片，记下已加载的图片以便保存
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls = new ArrayList<String>();
	// 位置 -> 已加载完成的图片
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
		// Cached bitmaps belong to the old list's positions, so they are dropped with it.
		bitmaps.clear();
		notifyDataSetChanged();
	}

	/**
	 * @return 该位置已加载的图片，尚未加载完成时为null
	 */
	public Bitmap getBitmap(int position) {
		return bitmaps.get(position);
	}

	/**
	 * @return 图片网址的文件名部分
	 */
	public String getBitMapName(int position) {
		String url = urls.get(position);
		return url.substring(url.lastIndexOf("/") + 1);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyImageView view = new MyImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(urls.get(position), view, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Keyed by the position captured in getView, so a later load at the same position
				// replaces the earlier bitmap.
				bitmaps.put(position, loadedImage);
			}
		});
		return view;
	}
}
