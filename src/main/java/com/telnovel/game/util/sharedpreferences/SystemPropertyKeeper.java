/*
 * Keeps one string value in its own preference file: keepSystemProperty writes it with a blocking
 * commit, readSystemProperty returns it or the empty string, and clear empties the file. The class
 * adds no parsing, so callers must encode and decode any structured content themselves.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemPropertyKeeper {

	/**
	 * 
	 * 系统的属性-信息
	 * 
	 * 记录系统的属性
	 */
	final private static String PREFERENCES_NAME = "com_zenlanor_system_property_switch";
	final private static String data = "system_property";

	/**
	 * @param context
	 * @param obj
	 *            系统的属性
	 */
	public static void keepSystemProperty(Context context, String obj) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// A null obj removes the key, so the next read returns the empty-string default.
		editor.putString(data, obj);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 系统的属性，未保存时为空字符串
	 */
	public static String readSystemProperty(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		// An empty string stored on purpose reads back the same as a missing key.
		return mySharedPreferences.getString(data, "");
	}

	public static void clear(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);

		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.clear();

		editor.commit();
	}
}
