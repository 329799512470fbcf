/*
 * Stores one boolean setting in a preference file of its own: keepAutoPlay writes it with a
 * blocking commit, readAutoPlay returns it, and clear wipes the file so that the next read falls
 * back to its default.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoPlayKeeper {

	// 记录自动播放设置
	final private static String PREFERENCES_NAME = "com_zenlanor_auto_play_Switch";
	final private static String autoPlay = "isAutoPlay";

	/**
	 * @param context
	 * @param auto_play
	 *            自动播放设置
	 */
	public static void keepAutoPlay(Context context, Boolean auto_play) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// auto_play is unboxed for putBoolean, so passing null throws NullPointerException before
		// anything is written.
		editor.putBoolean(autoPlay, auto_play);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 自动播放设置，默认为true
	 */
	public static Boolean readAutoPlay(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		// getBoolean returns a primitive that is boxed on return, so callers never receive null
		// here.
		return mySharedPreferences.getBoolean(autoPlay, true);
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
