/*
 * Each constant pairs a preference key with a default value; both constants shown here default to
 * Boolean false.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * 聊天设置项：配置键和默认值
 */
public enum CCPPreferenceSettings {
	/** 听筒模式播放语音 */
	SETTING_HANDSET("com.ccp.phone.setting.handset", Boolean.FALSE),
	/** 边录边发语音 */
	SETTING_VOICE_ISCHUNKED("com.ccp.phone.setting.voice.chunked", Boolean.FALSE);

	private final String mId;
	private final Object mDefaultValue;

	CCPPreferenceSettings(String id, Object defaultValue) {
		mId = id;
		mDefaultValue = defaultValue;
	}

	public String getId() {
		return mId;
	}

	public Object getDefaultValue() {
		return mDefaultValue;
	}
}
