/*
 * Parses date strings with a given pattern and counts calendar days between two dates in the
 * device's default time zone.
 */
package com.telnovel.game.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** 按格式解析日期；解析失败返回 null */
	public static Date stringtoDate(String dateStr, String format) {
		if (dateStr == null || format == null) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call, since instances hold parse state and are not
			// thread-safe.
			return new SimpleDateFormat(format, Locale.CHINA).parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 两个日期相差的自然日数（d1 - d2，按本地日历日计算） */
	public static int dayDiff(Date d1, Date d2) {
		// Both dates move to noon first, so a daylight-saving hour cannot cut the count short;
		// e.g. Mar 2 00:30 minus Mar 1 23:50 becomes exactly 24 hours, giving 1.
		return (int) ((dayStart(d1) - dayStart(d2)) / (24L * 60 * 60 * 1000));
	}

	private static long dayStart(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
