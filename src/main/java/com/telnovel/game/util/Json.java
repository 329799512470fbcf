/*
 * Wraps one shared Gson for parsing and serializing; syntax errors are logged through L.e and give
 * null.
 */
package com.telnovel.game.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson 封装。解析失败或空串返回 null。
 * 第二个参数是 Type：调用方也传入原始 Class（BaseServer.getHodlerClass()），结果由赋值目标决定类型。
 */
public class Json {

	/**
	 * Gson instances are thread-safe, so all calls share this one.
	 */
	private static final Gson GSON = new Gson();

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Unchecked cast: a wrong target type shows up as ClassCastException where the caller
			// assigns the result.
			return (T) GSON.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			L.e("Json", "fromJson: " + e.getMessage());
			return null;
		}
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
