/*
 * Reads the "list" array of a reply as plain strings, keeping their order.
 */
package com.telnovel.game.shouyougame.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字符串列表解析（如截图地址）：data.list 为字符串
 */
public class StringListParser extends SYBaseParser<ArrayList<String>> {

	@Override
	protected ArrayList<String> parseContent(JSONObject dataJSON) throws Exception {
		ArrayList<String> strings = new ArrayList<String>();
		// A missing list yields an empty result instead of null.
		JSONArray list = dataJSON.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				strings.add(list.getString(i));
			}
		}
		return strings;
	}
}
