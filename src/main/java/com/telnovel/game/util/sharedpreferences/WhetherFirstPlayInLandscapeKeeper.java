/*
 * Keeps one boolean flag in a preference file of its own, opened with MODE_PRIVATE in every
 * method: the keep method writes it with a blocking commit, the read method returns it with a true
 * default, and clear empties the file. The class holds no state; each call looks the file up by
 * name.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WhetherFirstPlayInLandscapeKeeper {

	// 记录是否首次横屏播放
	final private static String PREFERENCES_NAME = "com_zenlanor_is_first_play_in_landscape";
	final private static String isFirstPlayInLandscapeName = "isFirstPlayInLandscape";

	/**
	 * @param context
	 * @param isFirstPlayInLandscape
	 *            是否首次横屏播放
	 */
	public static void keepIsFirstPlayInLandscape(Context context,
			Boolean isFirstPlayInLandscape) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// isFirstPlayInLandscape is unboxed, so passing null throws NullPointerException before
		// the commit.
		editor.putBoolean(isFirstPlayInLandscapeName, isFirstPlayInLandscape);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 是否首次横屏播放，默认为true
	 */
	public static Boolean readIsFirstPlayInLandscape(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		Boolean isFirstPlayInLandscape = mySharedPreferences.getBoolean(
				isFirstPlayInLandscapeName, true);
		return isFirstPlayInLandscape;
	}

	/**
	 * After clearing, the read returns true again, as it does before any write, so a flag set to
	 * false comes back as true.
	 */
	public static void clear(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.clear();

		editor.commit();
	}
}
