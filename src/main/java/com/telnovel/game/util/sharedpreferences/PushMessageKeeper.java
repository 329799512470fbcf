/*
 * Stores a single boolean switch in a preference file of its own. keepPushMessage writes it with a
 * blocking commit, readPushMessage returns it with a true default, and clear wipes the file.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PushMessageKeeper {

	// 记录消息推送的设置
	final private static String PREFERENCES_NAME = "com_zenlanor_push_message_Switch";
	final private static String pushMessage = "is_push_message";

	/**
	 * @param context
	 * @param Push_Message
	 *            消息推送设置
	 */
	public static void keepPushMessage(Context context, Boolean Push_Message) {
		// 获取SharedPreferences对象
		Context ctx = context;
		SharedPreferences sp = ctx.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// 存入数据
		SharedPreferences.Editor editor = sp.edit();

		// Push_Message is unboxed, so a null argument throws NullPointerException and leaves the
		// stored value unchanged.
		editor.putBoolean(pushMessage, Push_Message);
		// 提交修改
		editor.commit();
	}

	/**
	 * @param context
	 * @return 消息推送设置，默认为true
	 */
	public static Boolean readPushMessage(Context context) {
		Context ctx = context;
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return mySharedPreferences.getBoolean(pushMessage, true);
	}

	/**
	 * Clearing brings back the true default, so a switch set to false reads as true again.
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
