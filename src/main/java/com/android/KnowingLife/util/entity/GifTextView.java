/*
 * TextView that replaces emoticon codes in its text with images through EmoticonUtil, sized to the
 * current text size.
 */
package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

/**
 * 显示带表情的文字：文中的“[/表情]”换成对应的表情图片
 */
public class GifTextView extends TextView {

	public GifTextView(Context context) {
		super(context);
	}

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param handler 表情为静态图片，不需要用它刷新动画帧
	 * @param text 含“[/表情]”的内容
	 */
	public void setEmojiText(Handler handler, String text) {
		// Null text clears the view instead of being passed on. The handler argument is not used.
		if (text == null) {
			setText("");
			return;
		}
		// The emoticon table is filled on first use while it is still empty, before the conversion
		// reads it.
		if (EmoticonUtil.emojiIdMap.isEmpty()) {
			EmoticonUtil.initEmoji();
		}
		setText(EmoticonUtil.emoji2CharSequence(getContext(), text, (int) getTextSize(), false));
	}
}
