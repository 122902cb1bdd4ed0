/*
 * EditText that inserts text at the cursor, or in place of the selection, drawn as a drawable
 * through an ImageSpan.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.KnowingLife.szt.R;

/**
 * 自定义EditText，支持以图片形式插入内容
 * 
 */
public class SmiliesEditText extends EditText {
	public SmiliesEditText(Context context) {
		super(context);
	}

	public SmiliesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * Must be set through setContext before insertEnter, which reads a string resource from it;
	 * insertIcon does not use it.
	 */
	Context context;
	public void setContext(Context context){

		this.context=context;
	}

	public void insertEnter() {
		SpannableString ss = new SpannableString("</p><p>"+context.getString(R.string.media_spaces)+"\n");
		Drawable d = getResources().getDrawable(R.drawable.huiche);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The image covers characters 0 to 9: the seven of the paragraph tags plus the next two.
		// The combined text must therefore be at least nine characters long, or setSpan fails.
		ss.setSpan(span, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		int start = getSelectionStart();
		int end = getSelectionEnd();

		if (start == end) {
			getText().insert(start, ss);
		} else {
			getText().replace(start, end, ss);
		}

		int len=ss.length();
		// Puts the cursor just after the inserted text; e.g. inserting 12 characters at offset 5
		// leaves it at 17.
		setSelection(start+len);

	}
	/**
	 * 以字符串的形式插入图片
	 * 
	 * @param title
	 * @param draw
	 */
	public void insertIcon(String title, Drawable draw) {

		SpannableString ss = new SpannableString(title);
		Drawable d = draw;
		// Because d is the caller's own drawable, setBounds resizes that object to its intrinsic
		// size, which gives the span a size to draw.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The span covers the whole title, so the text stays in the buffer while only the image
		// shows.
		ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int start = getSelectionStart();

		int end = getSelectionEnd();

		if (start == end) {

			getText().insert(start, ss);

		} else {

			getText().replace(start, end, ss);
		}

		int len=ss.length();
		setSelection(start+len);

	}
}
