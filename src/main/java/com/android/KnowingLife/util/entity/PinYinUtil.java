/*
 * Turns Chinese text into a plain lowercase pinyin string with pinyin4j, one char at a time.
 */
package com.android.KnowingLife.util.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinUtil {

	/**
	 * 把字符串中的汉字转成不带声调的拼音(多音字取第一个读音)，其他字符原样保留，如 "张三a" 为 "zhangsana"
	 */
	public static String getPinYin(String src) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Tone marks are dropped and ü is written as v, so 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// Only chars that StringUtil counts as Chinese are looked up. Anything else, or a char
			// with no reading, is copied as is. Readings are joined with no separator, so 张三 gives
			// zhangsan.
			String[] pinyins = StringUtil.isChinese(c) ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
