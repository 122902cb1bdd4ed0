/*
 * Parses server time strings in the yyyy-MM-dd HH:mm:ss pattern and turns times into short Chinese
 * display text relative to the current clock, using isSameDay for calendar-day checks. Formatters
 * are built per call with the default locale instead of being shared. The string-based display
 * methods return empty text for empty input, and return the input unchanged when it does not
 * parse.
 */
package com.android.KnowingLife.util.entity;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类，服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 字符串(yyyy-MM-dd HH:mm:ss)转成Date
	 */
	public static Date stringToDate(String strTime) throws ParseException {
		if (strTime == null) {
			// Null is turned into a ParseException, so callers handle it in the same catch as
			// malformed text.
			throw new ParseException("null", 0);
		}
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
		return formatter.parse(strTime);
	}

	/**
	 * Date转成毫秒数
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * 按格式取当前时间
	 */
	public static String getNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * 距上次刷新是否已超过指定的分钟数
	 */
	public static boolean isNeedRefresh(Calendar lastTime, int minutes) {
		Calendar deadline = (Calendar) lastTime.clone();
		deadline.add(Calendar.MINUTE, minutes);
		// True once now reaches lastTime plus minutes, the exact deadline included. The caller's
		// Calendar is cloned, so it is not moved.
		return !Calendar.getInstance().before(deadline);
	}

	/**
	 * 把时间显示为相对当前的文字：1小时内为"N分钟前"，今天为"今天 HH:mm"，昨天为"昨天 HH:mm"，
	 * 今年为"MM-dd HH:mm"，更早为"yyyy-MM-dd"
	 */
	public static String getTimeForDate(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		long diff = now.getTimeInMillis() - time;
		// Only times within the past hour count here; a future time gives a negative diff and
		// falls through to the day checks. Minutes are truncated, so 59 seconds ago shows 0分钟前.
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return (diff / (60 * 1000L)) + "分钟前";
		}
		if (isSameDay(now, then)) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
		}
		// Yesterday is found by stepping a copy of now back one day of the year, which Calendar
		// rolls across year ends, for example January 1 back to December 31.
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(yesterday, then)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
		}
		// A time in the same year that is neither today nor yesterday, such as five days ago,
		// shows month, day and clock time.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(then.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(then.getTime());
	}

	/**
	 * 列表中的简短时间：今天为"HH:mm"，今年为"MM-dd"，更早为"yyyy-MM-dd"；解析不了时原样返回
	 */
	public static String getShortTimeForDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			Calendar then = Calendar.getInstance();
			then.setTime(stringToDate(time));
			Calendar now = Calendar.getInstance();
			if (isSameDay(now, then)) {
				return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
			}
			if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
				return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(then.getTime());
			}
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(then.getTime());
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 时间字符串显示为相对当前的文字(同getTimeForDate)；解析不了时原样返回
	 */
	public static String getFormatTimeForDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			return getTimeForDate(dateToLong(stringToDate(time)));
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 通话时长文字：没有时长时显示label；label以"0秒"结尾时(如"通话0秒")把它换成实际时长，
	 * 如 75 秒为"通话1分15秒"
	 */
	public static String getLastTime(String label, int seconds) {
		// The label is returned unchanged when there is no positive length or when it does not end
		// with 0秒.
		if (seconds <= 0 || !label.endsWith("0秒")) {
			return label;
		}
		// The last two chars, 0 and 秒, are dropped and the real length is appended. 3725 seconds
		// gives 1小时2分5秒, and 3605 gives 1小时0分5秒 because minutes are shown whenever hours are.
		StringBuilder sb = new StringBuilder(label.substring(0, label.length() - 2));
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		if (hour > 0) {
			sb.append(hour).append("小时");
		}
		if (hour > 0 || minute > 0) {
			sb.append(minute).append("分");
		}
		sb.append(second).append("秒");
		return sb.toString();
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Days match by year and day of year, so the same date in different years is not the same
		// day.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
