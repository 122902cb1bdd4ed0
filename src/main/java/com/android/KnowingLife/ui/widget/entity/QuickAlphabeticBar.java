/*
 * Letter index strip that only passes on letters present in the index map. Touching a letter with
 * no contacts still highlights it and shows the overlay, but notifies no listener.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 联系人列表的快速字母索引条；只报告列表中有联系人的字母
 */
public class QuickAlphabeticBar extends MyLetterView {

	// 字母 -> 该字母在列表中的第一个位置
	private HashMap<String, Integer> alphaIndexer;

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onLetterTouched(String letter) {
		// With no map set, every letter is reported.
		if (alphaIndexer == null || alphaIndexer.containsKey(letter)) {
			super.onLetterTouched(letter);
		}
	}
}
