/*
 * Converts between JSON strings and Java objects with Gson, building a fresh Gson for each call.
 * The parsing methods return null for null or empty input.
 */
package com.android.KnowingLife.util.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @description:Json共通转换
 */
public class JsonUtil {

	/**
	 * 将String字符串转化为Map格式
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Map<String, String[]>> json2Map(String jsonStr) {

		// 判断非法的字符串
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		// 将json转化为Map
		java.lang.reflect.Type type = new TypeToken<Map<String, Map<String, String[]>>>() {
		}.getType();
		Gson gson = new Gson();
		// The TypeToken keeps the nested generic type, so inner values come back as String arrays.
		// A malformed string throws from here, unlike in the other parsers.
		return (Map<String, Map<String, String[]>>) gson.fromJson(jsonStr, type);
	}

	/**
	 * 将字符串转化为任意类型的对象
	 */	
	@SuppressWarnings("unchecked")
	public static <T> T json2Any(String json, java.lang.reflect.Type typeToken) {
		
		// 判断非法的字符串
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		T t = null;
		try {
			Gson gson = new Gson();
			t = (T)gson.fromJson(json, typeToken);
		} catch (Exception e) {
			// The failure is printed and null is returned, so null stands for both empty input and
			// bad JSON.
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * 将字符串转化为普通对象
	 */	
	public static <T> T json2Obj(String json, Class<T> cls) {
		
		// 判断非法的字符串
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, cls);
		} catch (Exception e) {
			// 解析失败时返回null
		}
		// Null here means either empty input or a parse failure, which is dropped without any
		// logging.
		return t;
	}
	
	/**
	 * 将对象转化为字符串
	 */
	public static String toJson(Object cls) {
		Gson gson = new Gson();
		return gson.toJson(cls);
	}
}
