package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

/**
 * 显示带表情的文字：文中的“[表情文字]”换成对应的表情图片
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
	 * @param text 含“[表情文字]”的内容
	 */
	public void setEmojiText(Handler handler, String text) {
		if (text == null) {
			setText("");
			return;
		}
		if (EmoticonUtil.emojiIdMap.isEmpty()) {
			EmoticonUtil.initEmoji();
		}
		SpannableString spannable = new SpannableString(text);
		int size = (int) (getTextSize() * 1.3f);
		int start = text.indexOf('[');
		while (start >= 0) {
			int end = text.indexOf(']', start);
			if (end < 0) {
				break;
			}
			Integer resId = EmoticonUtil.emojiIdMap.get(text.substring(start, end + 1));
			if (resId != null && resId != 0) {
				Drawable drawable = getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf('[', end + 1);
			} else {
				start = text.indexOf('[', start + 1);
			}
		}
		setText(spannable);
	}
}
