/*
 * Two independent boolean flags share one preference file opened with MODE_PRIVATE: the shortcut
 * flag, read with a true default, and the SEND_PACKAGE flag, read with a false default. Each save
 * and read pair touches only its own key, but clear empties the whole file and so resets both
 * flags at once. Writes use a blocking commit, and no state is kept in the class.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WhetherFirstStartToCreateShortCut {

	// 记录是否首次启动时创建快捷方式
	final private static String PREFERENCES_NAME = "com_zenlanor_is_first_start_to_create_shortcut";
	final private static String isFirstStartToCreateShortCutName = "first_start_to_create_shortcut";
	// 是否已发送过的标识位
	private static final String SEND_PACKAGE = "send_package";

	/**
	 * @param context
	 * @param isFirstStartToCreateShortCute
	 *            是否首次启动时创建快捷方式
	 */
	public static void saveIsFirstStartToCreateShortCute(Context context,
			Boolean isFirstStartToCreateShortCute) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// The Boolean is unboxed here, so null throws NullPointerException and nothing is
		// committed.
		editor.putBoolean(isFirstStartToCreateShortCutName,
				isFirstStartToCreateShortCute);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 是否首次启动时创建快捷方式，默认为true
	 */
	public static Boolean readIsFirstStartToCreateShortCute(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		Boolean isFirstPlayInLandscape = mySharedPreferences.getBoolean(
				isFirstStartToCreateShortCutName, true);
		return isFirstPlayInLandscape;
	}

	/**
	 * Writes only SEND_PACKAGE; the shortcut flag stays as it is because the editor changes only
	 * the keys put on it.
	 */
	public static void save_send_package(Context context, Boolean isSendPackage) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(SEND_PACKAGE, isSendPackage);
		// 提交修改
		editor.commit();
	}

	public static Boolean read_send_package(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// An empty file therefore yields true from readIsFirstStartToCreateShortCute but false
		// from this method.
		Boolean isFirstPlayInLandscape = mySharedPreferences.getBoolean(
				SEND_PACKAGE, false);
		return isFirstPlayInLandscape;
	}

	/**
	 * Resets both flags: a file holding first_start_to_create_shortcut=false and send_package=true
	 * reads back as true and false afterwards.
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
