/*
 * Reads search hot words from a reply, taking each "keyword" element either as an object with
 * word, suggestion, ad flag and sort value, or as a plain string; entries with an empty word are
 * dropped, and malformed JSON leaves the list empty.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.HotWord;

/**
 * 搜索热词 {"result":{"keyword":[{"word","suggestWord","isAd","sortValue"}]}}；keyword 也可以是字符串数组
 */
public class HotWordParser {

	private List<HotWord> keywords = new ArrayList<HotWord>();

	public HotWordParser(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			if (result == null) {
				result = json;
			}
			JSONArray array = result.optJSONArray("keyword");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				HotWord w = new HotWord();
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					// "word" wins and "name" is used only when "word" is absent, e.g.
					// {"name":"abc"} gives abc.
					w.setWord(o.optString("word", o.optString("name")));
					w.setSuggestWord(o.optInt("suggestWord"));
					// Both forms count: 1 passes the int test and true passes the boolean test,
					// since each opt call gives its default for the other type.
					w.setIsAd(o.optInt("isAd") == 1 || o.optBoolean("isAd"));
					w.setSortValue(o.optInt("sortValue"));
				} else {
					w.setWord(array.optString(i));
				}
				if (w.getWord() != null && w.getWord().length() > 0) {
					keywords.add(w);
				}
			}
		} catch (JSONException e) {
			// 内容不是JSON时列表保持为空
			e.printStackTrace();
		}
	}

	public List<HotWord> getKeywords() {
		return keywords;
	}
}
