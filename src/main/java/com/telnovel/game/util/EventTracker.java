/*
 * Formats an event as "event key=value" and writes it through L.d, shown only with debug logging
 * on.
 */
package com.telnovel.game.util;

/**
 * 事件统计：交给日志输出。
 */
public class EventTracker {

	public static void onEvent(String event, String key, String value) {
		L.d("EventTracker", event + " " + key + "=" + value);
	}
}
