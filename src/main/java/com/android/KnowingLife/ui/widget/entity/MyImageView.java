/*
 * Shows its drawable through an image matrix built in two stages. The first is a fit scale that
 * centres the whole picture inside the view; the second is a user zoom about the view centre,
 * clamped to 1..3. The matrix is rebuilt after each layout, after each new drawable (which resets
 * the zoom to 1) and on each zoomTo call.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：适应控件大小时缩放为1，zoomTo按控件中心放大缩小
 */
public class MyImageView extends ImageView {

	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 3.0f;

	private float mScale = MIN_ZOOM;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture always starts unzoomed.
		mScale = MIN_ZOOM;
		updateMatrix();
	}

	/**
	 * 先按适应控件居中显示，再以控件中心缩放mScale倍
	 */
	private void updateMatrix() {
		Drawable d = getDrawable();
		// Without a view size or an intrinsic size the fit ratio cannot be computed, so the
		// previous matrix stays in place.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// Example: a 200x100 image in a 400x400 view gives fit = min(2, 4) = 2, so it is drawn at
		// 400x200 and shifted 100 px down to centre it vertically.
		float fit = Math.min(getWidth() / dw, getHeight() / dh);
		Matrix matrix = new Matrix();
		matrix.postScale(fit, fit);
		matrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
		matrix.postScale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}

	public float getScale() {
		return mScale;
	}

	public float getMiniZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public void zoomTo(float scale) {
		// Clamps the request: zoomTo(5) stores 3 and zoomTo(0.5) stores 1.
		mScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
		updateMatrix();
	}
}
