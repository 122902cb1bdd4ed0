/*
 * ImageView that clips all of its drawing to a rounded rectangle the size of the view.
 */
package com.android.KnowingLife.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends ImageView {

	private float roundRadius;
	private Path mClipPath = new Path();
	private RectF mRect = new RectF();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 5 dp converted to pixels, for example 15 px at density 3.
		roundRadius = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, roundRadius, roundRadius, Path.Direction.CW);
		// The save/restore pair limits the clip to this view's own drawing, so it does not affect
		// anything drawn after it.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
