/*
 * Keeps cookie values in insertion order; setting a name again replaces the value but keeps its
 * position. A null value is stored as an empty string, so get returns null only for unknown names,
 * and getAll exposes the map's live entry set.
 */
package com.telnovel.game.shouyounet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求要带的 Cookie 键值（按加入的顺序）
 */
public class Cookie {

	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void set(String name, String value) {
		values.put(name, value == null ? "" : value);
	}

	public String get(String name) {
		return values.get(name);
	}

	public Set<Map.Entry<String, String>> getAll() {
		return values.entrySet();
	}
}
