/*
 * Parses a strategy-update reply in the constructor into a Strategy list, reading "strategy" under
 * "result" or at the root and skipping null items; malformed content throws JSONException to the
 * caller instead of leaving an empty list.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Strategy;

/**
 * 攻略更新 {"result":{"strategy":[攻略]}}
 */
public class StrategyUpdateParse {

	private List<Strategy> strategys = new ArrayList<Strategy>();

	public StrategyUpdateParse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject result = json.optJSONObject("result");
		if (result == null) {
			result = json;
		}
		JSONArray array = result.optJSONArray("strategy");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Strategy s = Strategy.createFromJSON(array.optJSONObject(i));
				if (s != null) {
					strategys.add(s);
				}
			}
		}
	}

	public List<Strategy> getStrategys() {
		return strategys;
	}
}
