/*
 * Converts a JSON string into a list of VersionInfo objects read from its "result" array.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.VersionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionInfoParser {

	/**
	 * 将json串解析为<code>VersionInfo</code>对象列表.
	 */
	public static ArrayList<VersionInfo> parseToObjectList(String jsonStr) {
		ArrayList<VersionInfo> vi = null;
		// Null input gives null. Any other input gives a list, which is empty when "result" is
		// missing or not an array, and holds only the entries added before any exception.
		if (jsonStr == null) {
			vi = null;
		}

		else {

			vi = new ArrayList<VersionInfo>();
			try {
				JSONObject json = new JSONObject(jsonStr);
				JSONArray jsonArray = json.optJSONArray("result");
				if (jsonArray != null) {

					final int count = jsonArray.length();

					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.optJSONObject(i);
						VersionInfo entity = VersionInfo.createFromJSON(jsonObj);

						vi.add(entity);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return vi;
	}
}
