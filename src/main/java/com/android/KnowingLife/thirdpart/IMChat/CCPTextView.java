/*
 * TextView subclass with no added behaviour; the two constructors allow creation from code and
 * from XML layouts.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 会话列表中最近一条消息的文本控件
 */
public class CCPTextView extends TextView {

	public CCPTextView(Context context) {
		super(context);
	}

	public CCPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
