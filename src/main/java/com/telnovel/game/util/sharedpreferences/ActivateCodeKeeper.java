/*
 * Persists one string under a single key in its own preference file: keepActivateCode writes it
 * with a blocking commit, readActivateCode reads it back, and clear empties the file. Each method
 * looks the file up by name on every call, so the class holds no state between calls.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivateCodeKeeper {

	// 记录激活码
	final private static String PREFERENCES_NAME = "com_zenlanor_activate_code_uid";
	final private static String ACTIVATECODE = "activate_code_uid";
	/**
	 * @param context
	 * @param activateCode
	 *                激活码
	 */
	public static void keepActivateCode(Context context, String activateCode) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// In SharedPreferences a null value removes the key, so a later read returns the
		// empty-string default.
		editor.putString(ACTIVATECODE, activateCode);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 激活码，未保存时为空字符串
	 */
	public static String readActivateCode(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		String isForbid = mySharedPreferences.getString(ACTIVATECODE,"");
		return isForbid;
	}

	/**
	 * Removes every key in this preference file, not only ACTIVATECODE; commit blocks until the
	 * write has finished.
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
