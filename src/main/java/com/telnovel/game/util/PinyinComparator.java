/*
 * Compares Strategy items by the lower-cased first character of their pinyin name alone.
 */
package com.telnovel.game.util;

import com.telnovel.game.bean.Strategy;

import java.util.Comparator;

/**
 * 攻略按拼音首字母排序（不分大小写）。
 */
public class PinyinComparator implements Comparator<Strategy> {

	@Override
	public int compare(Strategy o1, Strategy o2) {
		return firstLetter(o1).compareTo(firstLetter(o2));
	}

	private static String firstLetter(Strategy s) {
		String py = s.getNamePinyin();
		// A null or empty pinyin yields an empty key, which sorts before any letter; items with
		// the same first letter compare as 0.
		return py == null || py.length() == 0 ? "" : String.valueOf(py.charAt(0)).toLowerCase();
	}
}
