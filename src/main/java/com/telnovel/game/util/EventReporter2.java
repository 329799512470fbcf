/*
 * Keeps the current and previous page names in static fields and logs each page start through L.d,
 * visible only when debug logging is on.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 页面访问统计：记下当前页面（及上一页），交给日志输出。
 */
public class EventReporter2 {

	private static String sCurrentPage;
	private static String sLastPage;

	public static void onPageStart(Context context, String pageName, String subName) {
		// e.g. ("Home", "News") gives "Home/News"; a null subName keeps just the page name.
		String page = subName == null ? pageName : pageName + "/" + subName;
		sLastPage = sCurrentPage;
		sCurrentPage = page;
		L.d("EventReporter2", "page start: " + page + ", from: " + sLastPage);
	}
}
