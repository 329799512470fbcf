/*
 * A singleton without state that turns a news search reply into a SearchResultNewsListInfo;
 * newInstance hands back the one shared object, which keeps no fields, so calls do not affect each
 * other.
 */
package com.telnovel.game.parse.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.NewsDetail;

/**
 * 搜索结果解析
 */
public class SearchResultParse {

	private static final SearchResultParse INSTANCE = new SearchResultParse();

	private SearchResultParse() {
	}

	public static SearchResultParse newInstance() {
		return INSTANCE;
	}

	/** 资讯搜索 {"result":{"count":N,"news"或"content":[资讯]}}；解析不了返回null */
	public SearchResultNewsListInfo SearchResultNewsParse(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			if (result == null) {
				result = json;
			}
			SearchResultNewsListInfo info = new SearchResultNewsListInfo();
			// "count" is preferred, "rowCount" is used only when "count" is absent, and 0 when
			// neither is present.
			info.setCount(result.optInt("count", result.optInt("rowCount")));
			JSONArray array = result.optJSONArray("news");
			if (array == null) {
				array = result.optJSONArray("content");
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					NewsDetail n = NewsDetail.newsCreateFromJSON(array.optJSONObject(i));
					if (n != null) {
						info.getResultList().add(n);
					}
				}
			}
			return info;
		} catch (Exception e) {
			// Any exception, not only bad JSON, yields null, so callers must check the result.
			return null;
		}
	}
}
