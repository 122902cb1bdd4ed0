package com.android.KnowingLife.util.entity;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 取汉字拼音首字母
 */
public class UnicodeGBK2Alpha {

	/**
	 * 字符串中每个汉字取拼音首字母(小写)，字母和数字原样保留(字母转小写)，其他字符去掉，如 "张三1" 为 "zs1"
	 */
	public static String getSimpleCharsOfString(String src) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (StringUtil.isChinese(c)) {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
				if (pinyins != null && pinyins.length > 0) {
					sb.append(pinyins[0].charAt(0));
				}
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
