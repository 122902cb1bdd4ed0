/*
 * Defines how the selected tab is marked. The strip passes the tab's left and right edges and its
 * own height. ColorBar fills a solid rectangle of fixed pixel height that sits on that bottom
 * edge.
 */
package com.KnowingLife.Core.Widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 标签栏中标出选中标签的滑块
 */
public interface Slidebar {

	/**
	 * 在选中标签[left, right]的底部画滑块
	 */
	void draw(Canvas canvas, int left, int right, int bottom);

	/**
	 * 纯色横条
	 */
	class ColorBar implements Slidebar {
		private Paint paint = new Paint();
		private int height;

		/**
		 * @param height 横条高度(px)
		 */
		public ColorBar(Context context, int color, int height) {
			paint.setColor(color);
			this.height = height;
		}

		@Override
		public void draw(Canvas canvas, int left, int right, int bottom) {
			// E.g. height 6 and bottom 48 fill from y 42 to 48 across the tab's width.
			canvas.drawRect(left, bottom - height, right, bottom, paint);
		}
	}
}
