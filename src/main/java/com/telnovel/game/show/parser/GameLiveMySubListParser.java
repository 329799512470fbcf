/*
 * Turns a subscription list response into ShowMySubBean objects. It looks for the array under
 * data, then under result, then under result.content, and builds each object entry with
 * ShowMySubBean.createFromJson.
 */
package com.telnovel.game.show.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.show.bean.ShowMySubBean;

/**
 * 我订阅的主播列表
 */
public class GameLiveMySubListParser {

	/** {"data":[主播]}(或{"result":[...]}、分页的{"result":{"content":[...]}})；解析不了返回null */
	public static ArrayList<ShowMySubBean> parseToData(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONArray array = json.optJSONArray("data");
			if (array == null) {
				array = json.optJSONArray("result");
			}
			// Reached only when result is an object, because an array under result was already
			// taken above.
			if (array == null && json.optJSONObject("result") != null) {
				array = json.optJSONObject("result").optJSONArray("content");
			}
			ArrayList<ShowMySubBean> list = new ArrayList<ShowMySubBean>();
			// When no array is found the result is an empty list rather than null; null is kept
			// for text that cannot be parsed.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					// Non-object entries are skipped, so the returned list can be shorter than the
					// array.
					if (o != null) {
						list.add(ShowMySubBean.createFromJson(o));
					}
				}
			}
			return list;
		} catch (Exception e) {
			// Reached when the text is not a JSON object; callers can tell this null apart from an
			// empty list.
			return null;
		}
	}
}
