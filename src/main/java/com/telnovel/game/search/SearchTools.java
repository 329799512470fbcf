/*
 * Builds the new comma-joined history string from the old one and a word, without reading or
 * writing any storage.
 */
package com.telnovel.game.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：以逗号分隔保存，最新的在前，不重复，最多 10 条。
 */
public class SearchTools {

	public static final int MAX_HISTORY = 10;

	/** 把 word 加到历史 history 的最前面，返回新的历史 */
	public static String refreshHistory(String history, String word) {
		if (word == null || TextUtils.isEmpty(word.trim())) {
			return history == null ? "" : history;
		}
		// 逗号是分隔符，关键字里的逗号换成空格
		String w = word.trim().replace(",", " ");
		List<String> list = new ArrayList<String>();
		list.add(w);
		if (!TextUtils.isEmpty(history)) {
			for (String h : history.split(",")) {
				// Example: history "a,b,c" with word " b " gives "b,a,c"; the new word counts
				// toward the limit, so at most nine old entries follow it.
				if (!TextUtils.isEmpty(h) && !h.equals(w) && list.size() < MAX_HISTORY) {
					list.add(h);
				}
			}
		}
		return TextUtils.join(",", list);
	}
}
