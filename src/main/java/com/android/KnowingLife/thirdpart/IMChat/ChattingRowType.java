/*
 * Each row type carries a fixed id and whether it is a sent message; fromId maps an id back to its
 * type by a linear scan.
 */
package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 聊天消息行样式：接收(左侧)或发送(右侧)的文本、图片、文件、语音
 */
public enum ChattingRowType {
	DESCRIPTION_ROW_RECEIVED(0, false),
	DESCRIPTION_ROW_TRANSMIT(1, true),
	IMAGE_ROW_RECEIVED(2, false),
	IMAGE_ROW_TRANSMIT(3, true),
	FILE_ROW_RECEIVED(4, false),
	FILE_ROW_TRANSMIT(5, true),
	VOICE_ROW_RECEIVED(6, false),
	VOICE_ROW_TRANSMIT(7, true);

	private final int mId;
	private final boolean mTransmit;

	ChattingRowType(int id, boolean transmit) {
		mId = id;
		mTransmit = transmit;
	}

	public int getId() {
		return mId;
	}

	public boolean isTransmit() {
		return mTransmit;
	}

	/**
	 * Returns null for any id outside 0 to 7, so callers must handle an unknown id.
	 */
	public static ChattingRowType fromId(int id) {
		for (ChattingRowType type : values()) {
			if (type.mId == id) {
				return type;
			}
		}
		return null;
	}
}
