/*
 * Gates logging by bits of LOG_LEVEL: d and i need bit 0, e needs bit 1, and the one-argument
 * forms use the tag "game".
 */
package com.telnovel.game.util;

import android.util.Log;

/**
 * 日志工具。LOG_LEVEL 按位控制：第 0 位置 1 时输出调试日志（d/i），第 1 位置 1 时输出错误日志（e）。
 * 深链 SchemaHandlerActivity 可用 log 参数改变级别；StatisticsInit 在第 0 位为 0 时让统计 SDK 上报崩溃。
 */
public class L {

	public static final String TAG = "game";

	/** 默认只输出错误日志 */
	public static int LOG_LEVEL = 2;

	public static int getLOG_LEVEL() {
		return LOG_LEVEL;
	}

	public static void setLOG_LEVEL(int level) {
		LOG_LEVEL = level;
	}

	private static boolean debugOn() {
		// e.g. level 2 (binary 10) suppresses d and i, 3 enables both kinds, and 0 silences
		// everything.
		return (LOG_LEVEL & 1) == 1;
	}

	private static boolean errorOn() {
		return (LOG_LEVEL & 2) == 2;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debugOn()) {
			// String.valueOf turns a null message into "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (debugOn()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (errorOn()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
