/*
 * Holds one boolean switch in a dedicated preference file, written with a blocking commit, read
 * back with a false default, and removed by clear. The class keeps no fields beyond the two name
 * constants, so every call reaches SharedPreferences directly.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Forbid2GAnd3GKeeper {

	// 记录免2G&3G是否打开
	final private static String PREFERENCES_NAME = "com_zenlanor_2GAnd3G_Switch";
	final private static String IS_FORBID = "isForbid";

	/**
	 * @param context
	 * @param isForbid
	 *            免2G&3G设置
	 */
	public static void keepForbid2GAnd3G(Context context, Boolean isForbid) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// isForbid is unboxed here, so a null argument throws NullPointerException and nothing is
		// committed.
		editor.putBoolean(IS_FORBID, isForbid);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 免2G&3G设置，默认为false
	 */
	public static Boolean readForbid2GAnd3G(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		// The absent-key case covers both a file never written and one emptied by clear below.
		Boolean isForbid = mySharedPreferences.getBoolean(IS_FORBID, false);
		return isForbid;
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
