package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;

import java.io.InvalidClassException;

/**
 * 保存聊天设置项，写入与 SharedPreferencesUtil 相同的配置文件
 */
public class CcpPreferences {

	public static void savePreference(CCPPreferenceSettings setting, Object value, boolean commit)
			throws InvalidClassException {
		SharedPreferences.Editor editor = KLApplication.getInstance()
				.getSharedPreferences(Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		String key = setting.getId();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			throw new InvalidClassException("不支持的设置值类型: " + value);
		}
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
