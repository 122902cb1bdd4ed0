/*
 * Gallery that feeds every touch event to an optional GestureDetector set by the caller before
 * doing its own handling. Gestures such as double taps can then be detected while the Gallery
 * still scrolls.
 */
package com.android.KnowingLife.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 看大图的Gallery：触摸事件同时交给调用者的手势检测器（双击缩放）
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	private GestureDetector gestureScanner;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector dectector) {
		gestureScanner = dectector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureScanner != null) {
			gestureScanner.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
