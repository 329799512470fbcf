/*
 * Parses an ad list response into ads grouped by their type value. The "ad" array is read at the
 * top level, or under "result" when it is not there.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.Advertising;

/**
 * CMS广告列表，按广告类型(type: 4 列表图片, 5 轮播)分组
 */
public class AdvertisingListParser {

	/** {"ad":[Advertising]}(或{"result":{"ad":[...]}})；解析不了返回空表 */
	public static HashMap<Integer, ArrayList<Advertising>> parseToAdvertisingList(String content) {
		HashMap<Integer, ArrayList<Advertising>> map = new HashMap<Integer, ArrayList<Advertising>>();
		try {
			JSONObject json = new JSONObject(content);
			JSONArray array = json.optJSONArray("ad");
			// result.ad is used only when the top-level "ad" array is missing.
			if (array == null && json.optJSONObject("result") != null) {
				array = json.optJSONObject("result").optJSONArray("ad");
			}
			if (array == null) {
				return map;
			}
			for (int i = 0; i < array.length(); i++) {
				// Entries for which createFromJSON returns null are skipped.
				Advertising ad = Advertising.createFromJSON(array.optJSONObject(i));
				if (ad == null) {
					continue;
				}
				// Groups are created the first time a type appears and keep response order. For
				// example, ads of types 5, 4, 5 give {5:[first, third], 4:[second]}.
				ArrayList<Advertising> group = map.get(ad.type);
				if (group == null) {
					group = new ArrayList<Advertising>();
					map.put(ad.type, group);
				}
				group.add(ad);
			}
		} catch (Exception e) {
			// 返回已解析的
		}
		return map;
	}
}
