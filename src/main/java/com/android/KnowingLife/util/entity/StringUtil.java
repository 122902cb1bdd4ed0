package com.android.KnowingLife.util.entity;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public class StringUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 是否为null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为null或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否全部为数字
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/**
	 * 是否为大陆手机号码(11位，1开头，第二位3-9)
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return Pattern.compile("^1[3-9]\\d{9}$").matcher(mobiles).matches();
	}

	/**
	 * 是否为手机号码，可带+86或86前缀
	 */
	public static boolean isCellPhoneNumber(String number) {
		if (number == null) {
			return false;
		}
		return Pattern.compile("^(\\+?86)?1\\d{10}$").matcher(number.trim()).matches();
	}

	/**
	 * 字符是否为汉字
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
	}

	/**
	 * 字符串中是否含有汉字
	 */
	public static boolean isChineseByStr(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (isChinese(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 过滤掉所有特殊字符，只保留汉字、字母和数字
	 */
	public static String StringFilterAll(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
	}

	/**
	 * 去掉字符串中的空白字符和花括号
	 */
	public static String stringFilterSpace(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\\s{}]", "");
	}

	/**
	 * 取出字符串中的电话号码数字(用于拨号)
	 */
	public static String getNumbers(String content) {
		if (content == null) {
			return "";
		}
		// 第一段号码，区号与号码间的"-"去掉
		Matcher matcher = Pattern.compile("\\d[\\d-]*\\d|\\d").matcher(content);
		if (matcher.find()) {
			return matcher.group(0).replace("-", "");
		}
		return "";
	}

	/**
	 * 格式化号码：去掉空格、"-"等非数字字符
	 */
	public static String fromatPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		return number.replaceAll("[^0-9]", "");
	}

	/**
	 * 把时间字符串(yyyy-MM-dd HH:mm:ss)转成毫秒数
	 */
	public static long ConverToLong(String time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
		return sdf.parse(time).getTime();
	}

	/**
	 * 把时间字符串(yyyy-MM-dd HH:mm:ss)按给定格式输出，解析不了时原样返回
	 */
	public static String formatDateString(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(time);
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 表情序号(从1开始)对应的表情标记，如 5 为 "{:005:}"，12 为 "{:012:}"
	 */
	public static String getEmojiString(int i) {
		StringBuffer sb = new StringBuffer();
		sb.append("{:");
		if (i < 10) {
			sb.append("00");
		} else if (i < 100) {
			sb.append("0");
		}
		sb.append(i);
		sb.append(":}");
		return sb.toString();
	}
}
