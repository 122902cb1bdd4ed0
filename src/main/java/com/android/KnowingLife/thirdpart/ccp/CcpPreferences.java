/*
 * Stores a setting's value as a boolean under its key; a value that is not a Boolean fails the
 * cast with ClassCastException.
 */
package com.android.KnowingLife.thirdpart.ccp;

import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.io.InvalidClassException;

/**
 * 保存聊天设置项（开关），写入 SharedPreferencesUtil 的配置文件
 */
public class CcpPreferences {

	public static void savePreference(CCPPreferenceSettings setting, Object value, boolean commit)
			throws InvalidClassException {
		SharedPreferencesUtil.setBooleanValueByKey(setting.getId(), (Boolean) value);
	}
}
