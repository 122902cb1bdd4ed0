/*
 * A 3×3 pattern input view. A touch maps to a cell whose circle contains the finger and that is
 * not yet used. Each new cell is appended to mPattern and marked in mPatternDrawLookup, and the
 * two must stay in step. A down clears the old pattern, moves add cells, and an up hands a copy of
 * the pattern to the listener. The caller may then show it as Wrong, clear it or disable input.
 * Drawing reads the same list and lookup: it colours used circles, joins them in order, and draws
 * a live line to the finger while a pattern is in progress.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案：手指划过的格子依次记为图案，抬起时通过OnPatternListener报告
 */
public class LockPatternView extends View {

	/**
	 * 九宫格中的一格，按行列比较；toString形如"(row=0,clmn=1)"，图案比较与保存都依赖它
	 */
	public static class Cell {
		/**
		 * Package-visible, so the view reads the fields directly.
		 */
		int row;
		int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Cell)) {
				return false;
			}
			Cell c = (Cell) o;
			return c.row == row && c.column == column;
		}

		@Override
		public int hashCode() {
			// Unique for rows and columns 0–2 and consistent with equals. For example, (1,2) gives
			// 5.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * Correct：正常显示；Wrong：图案以错误颜色显示
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Ordered cells of the current pattern. Each cell can appear once, so there are at most nine.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * [row][column] is true for cells already in mPattern. detectCell skips these, so no cell
	 * repeats.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	/**
	 * While false, onTouchEvent returns false for every event.
	 */
	private boolean mInputEnabled = true;
	/**
	 * True from down until up or cancel. Only then is the line to the finger drawn.
	 */
	private boolean mPatternInProgress = false;
	/**
	 * Last touch point, used as the end of the live line.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(3);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(8);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mPatternDrawLookup = new boolean[3][3];
		// Clearing also resets the display mode to Correct.
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 保持正方形
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		// An unspecified height sets no limit, so the width alone decides the square's size.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		}
		setMeasuredDimension(size, size);
	}

	private float getSquareWidth() {
		// Each cell takes a third of the padded width. For example, width 320 with 10px padding on
		// each side gives 100.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float getSquareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float getCenterXForColumn(int column) {
		// For example, with left padding 10 and 100px cells, column 1 is centred at 10+100+50=160.
		return getPaddingLeft() + column * getSquareWidth() + getSquareWidth() / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * getSquareHeight() + getSquareHeight() / 2f;
	}

	/**
	 * 触点落在某格圆圈内（半径取格宽的三分之一）且该格未选过时返回该格
	 */
	private Cell detectCell(float x, float y) {
		// The radius is a third of the smaller cell side, so 100px cells accept touches within
		// about 33px of the centre. That is less than half a cell, so no two circles overlap.
		float radius = Math.min(getSquareWidth(), getSquareHeight()) / 3f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - getCenterXForColumn(column);
				float dy = y - getCenterYForRow(row);
				// Compares squared distances, so no square root is needed.
				if (dx * dx + dy * dy <= radius * radius && !mPatternDrawLookup[row][column]) {
					return new Cell(row, column);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// The listener gets the live list, which later touches keep changing.
			// onPatternDetected gets a copy instead.
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		Cell hit;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new gesture starts from an empty pattern in Correct mode, even after a Wrong
			// display.
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			hit = detectCell(x, y);
			// Set whether or not the down hit a cell, so a pattern can begin by moving into its
			// first cell.
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			if (hit != null) {
				addCell(hit);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Only the current point of each move event is tested, not the points in between.
			hit = detectCell(x, y);
			if (hit != null) {
				addCell(hit);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			mPatternInProgress = false;
			// A gesture that touched no cell reports nothing on up.
			if (!mPattern.isEmpty() && mOnPatternListener != null) {
				mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel discards the pattern without reporting it as detected.
			mPatternInProgress = false;
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		// Other actions are not consumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Wrong mode draws in red, otherwise in blue.
		int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
		float radius = Math.min(getSquareWidth(), getSquareHeight()) / 3f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Used cells take the mode colour and unused ones are grey.
				mCirclePaint.setColor(mPatternDrawLookup[row][column] ? color : Color.GRAY);
				canvas.drawCircle(getCenterXForColumn(column), getCenterYForRow(row), radius, mCirclePaint);
			}
		}
		mPathPaint.setColor(color);
		// Segments join consecutive cells in selection order, so a single cell draws no line.
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
					getCenterXForColumn(b.column), getCenterYForRow(b.row), mPathPaint);
		}
		// The live segment runs from the last chosen cell to the latest touch point.
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row), mInProgressX, mInProgressY, mPathPaint);
		}
	}
}
