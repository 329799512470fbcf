package com.telnovel.game.utils;

import com.telnovel.game.util.L;

/**
 * React Native 模块用的日志入口，交给 L 输出。
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		L.d(tag, msg);
	}
}
