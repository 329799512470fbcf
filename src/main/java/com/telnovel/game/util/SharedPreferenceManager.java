/*
 * Opens a private SharedPreferences file by name on every call and reads or writes one typed value
 * under a key. A read returns the given default when the key is missing. Each write and clear
 * opens its own editor and commits synchronously, so the change is stored by the time the call
 * returns.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：按文件名和键读写 String/int/long/boolean。
 */
public class SharedPreferenceManager {

	private static SharedPreferences sp(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key that was stored with a different type throws ClassCastException inside
	 * SharedPreferences, so every reader and writer of a key must use the same overload.
	 */
	public static String read(Context context, String fileName, String key, String defValue) {
		return sp(context, fileName).getString(key, defValue);
	}

	public static int read(Context context, String fileName, String key, int defValue) {
		return sp(context, fileName).getInt(key, defValue);
	}

	public static long read(Context context, String fileName, String key, long defValue) {
		return sp(context, fileName).getLong(key, defValue);
	}

	public static boolean read(Context context, String fileName, String key, boolean defValue) {
		return sp(context, fileName).getBoolean(key, defValue);
	}

	public static void write(Context context, String fileName, String key, String value) {
		// commit blocks the calling thread until the file is written.
		sp(context, fileName).edit().putString(key, value).commit();
	}

	public static void write(Context context, String fileName, String key, int value) {
		sp(context, fileName).edit().putInt(key, value).commit();
	}

	public static void write(Context context, String fileName, String key, long value) {
		sp(context, fileName).edit().putLong(key, value).commit();
	}

	public static void write(Context context, String fileName, String key, boolean value) {
		sp(context, fileName).edit().putBoolean(key, value).commit();
	}

	/** 清空整个文件 */
	public static void clear(Context context, String fileName) {
		sp(context, fileName).edit().clear().commit();
	}

	/** 删除一个键 */
	public static void clear(Context context, String fileName, String key) {
		sp(context, fileName).edit().remove(key).commit();
	}
}
