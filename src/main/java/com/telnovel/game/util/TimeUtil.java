/*
 * Gets local midnight for today by zeroing the time fields of a default-zone Calendar, then
 * converts milliseconds to seconds.
 */
package com.telnovel.game.util;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtil {

	/** 今天 0 点的时间戳（秒） */
	public static long getDayBegin() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}
}
