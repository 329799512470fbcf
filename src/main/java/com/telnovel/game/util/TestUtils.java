/*
 * Logs messages through L under one fixed tag, at info or error level.
 */
package com.telnovel.game.util;

/**
 * 调试输出，按 L 的日志级别输出。
 */
public class TestUtils {

	private static final String TAG = "TestUtils";

	public static void logI(String msg) {
		L.i(TAG, msg);
	}

	public static void logE(String msg) {
		L.e(TAG, msg);
	}
}
