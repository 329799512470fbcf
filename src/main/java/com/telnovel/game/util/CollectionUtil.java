/*
 * Copies varargs or an array into a new ArrayList, so the result can be resized, unlike
 * Arrays.asList; a null array returns null.
 */
package com.telnovel.game.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtil {

	/** 数组转成可修改的 List；数组为 null 时返回 null */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<T>(array.length);
		for (T t : array) {
			list.add(t);
		}
		return list;
	}
}
