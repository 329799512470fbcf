/*
 * Reads the "keyword" array into a list of strings, which is empty when the array is missing.
 */
package com.telnovel.game.parse;

import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：本地词库解析
 */
public class LocalDicParser {

	public static List<String> parseToObjectList(String jsonStr) {
		List<String> keywords = new ArrayList<String>();
		try {
			JSONArray vArray = new JSONObject(jsonStr)
					.optJSONArray("keyword");
			if (vArray != null) {
				int vCount = vArray.length();
				for (int i = 0; i < vCount; i++) {
					
					// A non-string element fails this cast; the caught exception is logged and the
					// keywords read before it are returned.
					String keyword = (String) vArray.opt(i);
					keywords.add(keyword);
				}
			}
		} catch (Exception e) {
			L.e("KeywordListParser", e.getMessage());
		}
		return keywords;
	}

}
