/*
 * Draws a vertical strip of 27 index labels (A to Z, then #) in equal-height slots and maps a
 * touch's y position to a slot. Each time the finger enters a new slot, the letter is reported
 * through onLetterTouched, which subclasses can filter, and shown in the optional overlay
 * TextView. Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧A-Z字母索引条：按住或滑过时回调所触字母，并在setTextView给的浮层中显示该字母
 */
public class MyLetterView extends View {

	public static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted slot, or -1 when nothing is pressed.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public MyLetterView(Context context) {
		super(context);
	}

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = getHeight() / (float) letters.length;
		// The text fits 80% of the smaller of the slot height and the strip width.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits at the bottom of slot i, so letter i is drawn inside slot i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Slot index from the touch y: for a 540 px strip each slot is 20 px, so y = 75 gives 75 /
		// 540 * 27 = 3.75, truncated to 3 (D).
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Only a change of slot is reported, so sliding within one letter fires once; an index
		// outside 0..26 is ignored.
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			onLetterTouched(letters[c]);
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}

	/**
	 * 报告触到的字母
	 */
	protected void onLetterTouched(String letter) {
		if (onTouchingLetterChangedListener != null) {
			onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
