/*
 * Holds the open-edit-commit sequence that the keepers in this package follow, applied to a
 * preference file of its own; clear is the method that changes stored data, removing every key in
 * that file.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class TestDemo {

	// SharedPreferences的名字，会生成一个xml文件
	final private static String PREFERENCES_NAME = "com_tencent_weibo_sdk_android";

	public static void keepXXX(Context context, Object obj) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 总是返回null
	 */
	public static Object readXXX(Context context) {
		Context ctx = context;
		ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		return null;
	}

	/**
	 * Because PREFERENCES_NAME names a separate file, clearing here leaves the other keepers'
	 * settings untouched.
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
