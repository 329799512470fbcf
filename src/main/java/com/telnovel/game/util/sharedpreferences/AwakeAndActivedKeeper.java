/*
 * Keeps one long value in its own preference file: keepAwakeAndActivedDateCode stores it with a
 * blocking commit, the read method returns it, and clear removes it. No unit conversion happens
 * here, so writers and readers must agree on what the number measures.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AwakeAndActivedKeeper {

	// 记录苏醒和激活的时间
	final private static String PREFERENCES_NAME = "com_zenlanor_awake_date_uid";
	final private static String AWAKE_DATE = "awake_date";

	/**
	 * @param context
	 * @param date
	 *                苏醒和激活的时间
	 */
	public static void keepAwakeAndActivedDateCode(Context context, long date) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// Stored as a long, so it reads back exactly, e.g. 1500000000000 stays 1500000000000
		// without truncation.
		editor.putLong(AWAKE_DATE, date);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 苏醒和激活的时间，未保存时为0
	 */
	public static long readAwakeAndActivedDateCode(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return mySharedPreferences.getLong(AWAKE_DATE, 0);
	}

	/**
	 * After clearing, the read returns 0, which callers cannot tell apart from a stored 0.
	 */
	public static void clear(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.clear();

		editor.commit();
	}
}
