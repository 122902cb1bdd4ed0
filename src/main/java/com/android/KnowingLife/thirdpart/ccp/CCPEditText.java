/*
 * An EditText that remembers its input connection and inserts emoji at the cursor.
 * getInputConnection returns the connection made for the input method, or builds one when none
 * exists yet, so callers can send key events through it.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 支持表情的输入框：表情标签以图片显示
 */
public class CCPEditText extends EditText {

	private InputConnection mInputConnection;

	public CCPEditText(Context context) {
		super(context);
	}

	public CCPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		mInputConnection = super.onCreateInputConnection(outAttrs);
		return mInputConnection;
	}

	/** 输入法连接，输入法未连接时新建一个，用于发送删除键 */
	public InputConnection getInputConnection() {
		if (mInputConnection == null) {
			mInputConnection = super.onCreateInputConnection(new EditorInfo());
		}
		return mInputConnection;
	}

	/** 在光标处插入表情 */
	public void setEmojiText(String emojiName) {
		Editable text = getText();
		// Selection indexes are -1 when there is no cursor, so clamping to 0 inserts at the start;
		// min and max handle a reversed selection, for example 5..2 replaces 2..5.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end),
				EmoticonUtil.emoji2CharSequence(getContext(), emojiName, (int) getTextSize(), false));
	}
}
