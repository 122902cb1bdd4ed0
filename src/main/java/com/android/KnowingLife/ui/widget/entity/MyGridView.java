/*
 * Extends GridView so that a tap lifting over empty space, outside every cell, can be handled by a
 * listener. When the listener claims the touch, GridView's own handling is skipped; otherwise the
 * event continues to GridView as usual.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView：点到格子以外的空白处时回调OnTouchInvalidPositionListener
 */
public class MyGridView extends GridView {

	/**
	 * Null until setOnTouchInvalidPositionListener is called; while null, onTouchEvent passes
	 * every event straight to GridView.
	 */
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param position 总是 INVALID_POSITION
		 * @return 是否消费了这次触摸
		 */
		boolean onTouchInvalidPosition(int position);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-up event is checked, so a drag that ends over empty space counts but a
		// down or move there does not.
		if (mTouchInvalidPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
			int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
			if (motionPosition == INVALID_POSITION) {
				// When the listener returns false, the up event still reaches GridView.
				if (mTouchInvalidPosListener.onTouchInvalidPosition(motionPosition)) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
