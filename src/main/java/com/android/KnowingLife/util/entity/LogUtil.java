/*
 * Writes debug logs, passing a null message as the text null.
 */
package com.android.KnowingLife.util.entity;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
