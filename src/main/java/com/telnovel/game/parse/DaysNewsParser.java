/*
 * Converts a day-news response string into DaysNews beans from its "result" array, always
 * returning a list, which is empty when there is nothing to parse.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.DaysNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaysNewsParser {
	
	public static ArrayList<DaysNews> parseDaysNewsData(String daysNewsData) {
		ArrayList<DaysNews> daysNewsList = new ArrayList<DaysNews>();
        // Null or empty input skips parsing. Only JSONException is caught here; any other
        // exception from createFromJson reaches the caller.
        if (!TextUtils.isEmpty(daysNewsData)) {
            try {
                JSONObject rootJson = new JSONObject(daysNewsData);
                JSONArray daysNewsJsonArray = rootJson.optJSONArray("result");
                if (daysNewsJsonArray != null && daysNewsJsonArray.length() > 0) {
                    for (int i = 0; i < daysNewsJsonArray.length(); i++) {
                        JSONObject daysNewsJson = daysNewsJsonArray.optJSONObject(i);
                        // Elements that aren't JSON objects give null from optJSONObject and are
                        // skipped.
                        if (daysNewsJson != null) {
                            DaysNews daysNews = DaysNews.createFromJson(daysNewsJson);
                            daysNewsList.add(daysNews);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return daysNewsList;
	}
}
