/*
 * Drawable that fills its bounds with a coloured rounded rectangle and draws white text centred in
 * it, sized to half the smaller side. Instances come only from the builder, which keeps the corner
 * radius set by roundRect and passes it, with the text and colour, to each build call.
 */
package com.android.KnowingLife.ui.widget.imageview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 文字头像：有色圆角底上居中画一段文字（通常是名字的最后一个字）
 * 用法：TextDrawable.builder().roundRect(r) 得到生成器，再 build(文字, 底色)
 */
public class TextDrawable extends Drawable {

	private final String text;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final RectF rect = new RectF();

	private TextDrawable(String text, int color, float radius) {
		this.text = text;
		this.radius = radius;
		bgPaint.setColor(color);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static IBuilder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		android.graphics.Rect bounds = getBounds();
		rect.set(bounds);
		canvas.drawRoundRect(rect, radius, radius, bgPaint);
		// The text size follows the bounds: a 96x96 avatar gets 48 px text.
		textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
		// ascent is negative, so subtracting the mean of descent and ascent moves the baseline
		// down until the glyphs' vertical middle sits on the centre.
		float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, bounds.centerX(), y, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		bgPaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		bgPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the rounded corners leave some pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * 生成文字头像
	 */
	public interface IBuilder {
		/**
		 * @param radius 圆角半径(px)
		 */
		IBuilder roundRect(int radius);

		TextDrawable build(String text, int color);
	}

	private static class Builder implements IBuilder {
		/**
		 * Zero until roundRect is called, which gives square corners.
		 */
		private float radius;

		@Override
		public IBuilder roundRect(int radius) {
			this.radius = radius;
			return this;
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(text, color, radius);
		}
	}
}
