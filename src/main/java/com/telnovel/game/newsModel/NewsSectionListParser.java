/*
 * Turns a section-list response into NewsTerminalSection objects, one per element of the column
 * array under result, in array order.
 */
package com.telnovel.game.newsModel;

import com.telnovel.game.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSectionListParser {

	public static ArrayList<NewsTerminalSection> parseToSectionList(String content) {
		ArrayList<NewsTerminalSection> list = null;
		if (content == null) {
			list = null;
		} else {
			// Invalid JSON leaves this empty list in place, so only null content yields null.
			list = new ArrayList<NewsTerminalSection>();
			try {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject result = jsonObject.optJSONObject("result");
				list = parseChannelList(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}
	
	public static ArrayList<NewsTerminalSection> parseChannelList(JSONObject content) {
		ArrayList<NewsTerminalSection> list = new ArrayList<NewsTerminalSection>();
		try {
			// A null content, as when result is missing, throws NullPointerException here, which
			// is logged and gives an empty list. A missing column array also gives an empty list.
			JSONArray jsonArray = content.optJSONArray("column");
			if (jsonArray != null) {

				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObj = jsonArray.optJSONObject(i);
					NewsTerminalSection entity = NewsTerminalSection.createFromJSON(jsonObj);
					list.add(entity);
				}
			}
		} catch (Exception e) {
			L.e("NewsTerminalSection Parser", e.getMessage());
		}
		return list;
	}
}
