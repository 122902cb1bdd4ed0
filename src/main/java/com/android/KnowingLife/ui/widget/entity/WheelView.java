/*
 * Vertical picker that draws the adapter's items centred on the current index, five rows tall,
 * with lines marking the middle row. Dragging accumulates a pixel offset. Each time the offset
 * passes half a row, the current index steps by one, setCurrentItem notifies every registered
 * OnWheelChangedListener, and the offset is reduced by one row so the text stays under the finger.
 * In cyclic mode indices wrap around the item count, and releasing drops the leftover offset so
 * the wheel rests on a whole item.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.KnowingLife.data.bean.localbean.OnWheelChangedListener;
import com.android.KnowingLife.ui.widget.adapter.ArrayWheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中显示，上下拖动逐项切换，切换时通知OnWheelChangedListener
 */
public class WheelView extends View {

	// 同时可见的项数
	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小(px)，调用者按屏幕高度设置 */
	public int TEXT_SIZE = 24;

	/**
	 * With no adapter nothing is drawn, and touches are consumed without effect.
	 */
	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastTouchY;
	/**
	 * Pixels dragged upward since the last item change; a positive value shifts the drawing up,
	 * toward the next item.
	 */
	private float scrollingOffset;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return adapter;
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// A new adapter clears any partial drag; currentItem is kept as it is.
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negative and overflowing indices: with 10 items, -1 becomes 9 and 12 becomes
			// 2.
			index = ((index % count) + count) % count;
		}
		// Listeners fire only on a real change, receiving the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemHeight() {
		// The row height is twice the text size, so the default 24 gives 48 px rows and a wheel of
		// 240 px plus padding.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		// Vertical centre of the middle row, shifted up by the current drag.
		float centerY = getHeight() / 2f - scrollingOffset;
		itemPaint.setTextSize(TEXT_SIZE);
		// Draws three rows on each side of the centre, one more than the two visible, so a row
		// sliding in during a drag is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			int count = adapter.getItemsCount();
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float x = (getWidth() - itemPaint.measureText(text)) / 2f;
			// The baseline is placed half the text size below the row's centre.
			float y = centerY + i * itemHeight + TEXT_SIZE / 2f;
			canvas.drawText(text, x, y, itemPaint);
		}
		// 中间选中区的上下分隔线
		itemPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, getHeight() / 2f - itemHeight / 2f, getWidth(), getHeight() / 2f - itemHeight / 2f, itemPaint);
		canvas.drawLine(0, getHeight() / 2f + itemHeight / 2f, getWidth(), getHeight() / 2f + itemHeight / 2f, itemPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops parents such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 向上拖动一项的高度即切换到下一项
			scrollingOffset += lastTouchY - event.getY();
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// Example: a 30 px drag up with 48 px rows passes the 24 px threshold, so the index
			// advances and the offset becomes -18. The loops handle fast drags that cover several
			// rows in one move.
			while (scrollingOffset >= itemHeight / 2f && canMove(1)) {
				scrollingOffset -= itemHeight;
				setCurrentItem(currentItem + 1);
			}
			while (scrollingOffset <= -itemHeight / 2f && canMove(-1)) {
				scrollingOffset += itemHeight;
				setCurrentItem(currentItem - 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private boolean canMove(int step) {
		if (isCyclic) {
			// Wrapping needs at least two items; with only one there is nothing to move to.
			return adapter.getItemsCount() > 1;
		}
		int index = currentItem + step;
		return index >= 0 && index < adapter.getItemsCount();
	}
}
