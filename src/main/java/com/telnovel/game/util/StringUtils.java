/*
 * Formats counts and times and splits or tests strings. Every date helper builds a new
 * SimpleDateFormat in the device's default time zone with Chinese locale. Unlike the formatters,
 * convertYYMMtoSeconds returns seconds.
 */
package com.telnovel.game.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串与时间格式化。convertSecondsToXxx 的参数是毫秒（调用方已乘 1000）。
 */
public class StringUtils {

	/**
	 * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
	 */
	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 人数/次数：一万以下原样，一万以上以“万”为单位保留一位小数，一亿以上以“亿”为单位 */
	public static String getFormatedPnum(int num) {
		return getStatisticalFormat(num);
	}

	/**
	 * Worked cases: 10000 gives 1万, and 123456 becomes 12.3456 and then 12.3万. 99999999 stays in 万
	 * as 9999.9万 because truncation never rounds up to 10000.
	 */
	public static String getStatisticalFormat(long num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		if (num < 100000000L) {
			return oneDecimal(num / 10000.0) + "万";
		}
		return oneDecimal(num / 100000000.0) + "亿";
	}

	private static String oneDecimal(double v) {
		// Math.floor truncates instead of rounding, so 1.29 gives 1.2. A trailing .0 is stripped,
		// so 2.0 prints as 2.
		String s = String.format(Locale.US, "%.1f", Math.floor(v * 10) / 10);
		return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
	}

	/** 数组中是否有与 str 相同的项 */
	public static boolean strExistInArr(String[] arr, String str) {
		if (arr == null || str == null) {
			return false;
		}
		for (String s : arr) {
			if (str.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** 按分隔符拆分，去掉空项 */
	public static List<String> split2List(String str, String sep) {
		List<String> list = new ArrayList<String>();
		// Null or empty input returns an empty, modifiable list rather than null.
		if (str == null || str.length() == 0) {
			return list;
		}
		// Pattern.quote makes sep literal, so "." or "|" split on that character instead of acting
		// as a regex; sep must not be null.
		for (String s : str.split(java.util.regex.Pattern.quote(sep))) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNumeric(String str) {
		return MathTool.isNumeric(str);
	}

	/** 评论时间：1 分钟内“刚刚”，1 小时内“n分钟前”，当天“n小时前”，其余“MM-dd HH:mm” */
	public static String formatCommentTime(long millis) {
		// A future timestamp gives a negative diff and so reads as 刚刚. Division truncates, so
		// 150000 ms ago gives 2分钟前.
		long diff = System.currentTimeMillis() - millis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		// This branch covers the last 24 hours rather than the calendar day, so 23 hours ago
		// across midnight still shows hours.
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		return format("MM-dd HH:mm", millis);
	}

	/** 新闻评论时间，规则同评论时间 */
	public static String convertNewsTime(long millis) {
		return formatCommentTime(millis);
	}

	public static String convertSecondsToMMDDHHMMString(long millis) {
		return format("MM-dd HH:mm", millis);
	}

	public static String convertSecondsToYYMMString(long millis) {
		return format("yyyy年MM月", millis);
	}

	public static String convertSecondsToYYMMDDString(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	public static String convertSecondsToHHMMString(long millis) {
		return format("HH:mm", millis);
	}

	public static String convertSecondsToMMDD2String(long millis) {
		return format("MM月dd日", millis);
	}

	public static String convertSecondsToMMDDString(long millis) {
		return format("MM-dd", millis);
	}

	/** convertSecondsToYYMMString 的反向：该月 1 日 0 点的秒数；格式不符返回 0 */
	public static long convertYYMMtoSeconds(String yymm) {
		try {
			// The string is parsed in the default time zone. DateFormat.parse ignores trailing
			// text after the pattern, and a null argument is caught as NullPointerException and
			// returns 0.
			return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).parse(yymm).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** 毫秒转“mm:ss”（时长） */
	public static String splitTommss(long millis) {
		// Minutes are not wrapped into hours, so 3725000 ms gives 62:05.
		long s = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
