package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;

/**
 * 应用配置(SharedPreferences)读写工具类，所有键都存在同一个配置文件中
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance;

	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	private static SharedPreferences getPreferences() {
		return KLApplication.getInstance().getSharedPreferences(
				Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanValueByKey(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static String getStringValueByKey(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static int getIntValueByKey(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static long getLongValueByKey(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void setBooleanValueByKey(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void setStringValueByKey(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void setIntValueByKey(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void setLongValueByKey(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void setFloatValueByKey(String key, float value) {
		getPreferences().edit().putFloat(key, value).commit();
	}
}
