/*
 * Persists one boolean switch in its own preference file: keepNetWarning commits it synchronously,
 * readNetWarning returns it with a true default, and clear empties the file. All state lives in
 * SharedPreferences.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NetWarningKeeper {

	// 记录网络提醒设置
	final private static String PREFERENCES_NAME = "com_zenlanor_net_warning_Switch";
	final private static String netWarning = "netWarning";

	/**
	 * @param context
	 * @param net_Warning
	 *            网络提醒设置
	 */
	public static void keepNetWarning(Context context, Boolean net_Warning) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// net_Warning is unboxed for putBoolean, so null throws NullPointerException before the
		// commit.
		editor.putBoolean(netWarning, net_Warning);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 网络提醒设置，默认为true
	 */
	public static Boolean readNetWarning(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return mySharedPreferences.getBoolean(netWarning, true);
	}

	/**
	 * Removes every key in this file; afterwards readNetWarning returns true even if false was
	 * stored before.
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
