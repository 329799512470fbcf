/*
 * Parses the "result" array of an app-list response into App beans, one per element, and returns
 * an empty list when the array is missing; on any exception it logs the message and returns the
 * apps read so far.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.App;
import com.telnovel.game.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：APP列表解析
 */
public class AppListParser {
	public static long id = 0;
	public static int count = 0;

	public static ArrayList<App> parseToAppList(String jsonStr) {
		ArrayList<App> videos = new ArrayList<App>();
		try {
			JSONArray vArray = new JSONObject(jsonStr)
					.optJSONArray("result");
			if (vArray != null) {
				int vCount = vArray.length();
				for (int i = 0; i < vCount; i++) {
					JSONObject jsonObj = vArray.optJSONObject(i);
					App entity = App.createFromJSON(jsonObj);
					videos.add(entity);
				}
			}

		} catch (Exception e) {
			L.e("AppListParser", e.getMessage());
		}

		return videos;
	}

}
