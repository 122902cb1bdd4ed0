/*
 * TextView that renders emoji names in its text as images through EmoticonUtil, sized to the
 * view's current text size.
 */
package com.android.KnowingLife.thirdpart.ccp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

/**
 * 显示表情的文本控件
 */
public class ChatTextView extends TextView {

	public ChatTextView(Context context) {
		super(context);
	}

	public ChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText(String text) {
		// Null is shown as empty text. The text size in pixels is truncated to an int, for example
		// 42.5 becomes 42.
		setText(EmoticonUtil.emoji2CharSequence(getContext(), text == null ? "" : text, (int) getTextSize(), false));
	}
}
