/*
 * Plain holder for one emoji: the drawable resource id shown in the grid, a descriptive name, and
 * the text name passed on when the emoji is tapped.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * 表情：资源id、资源名(描述)和文字标签，如 "[/wx]"
 */
public class CCPEmoji {
	private int id;
	private String emojiDesc;
	private String emojiName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmojiDesc() {
		return emojiDesc;
	}

	public void setEmojiDesc(String emojiDesc) {
		this.emojiDesc = emojiDesc;
	}

	public String getEmojiName() {
		return emojiName;
	}

	public void setEmojiName(String emojiName) {
		this.emojiName = emojiName;
	}
}
