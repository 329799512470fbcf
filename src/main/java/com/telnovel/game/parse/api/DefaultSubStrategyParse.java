/*
 * Builds the default strategy list in the constructor with the same "result"-or-root lookup and
 * null filtering as the other strategy parsers, but it swallows JSONException without logging.
 */
package com.telnovel.game.parse.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.bean.Strategy;

/**
 * 默认订阅的攻略 {"result":{"strategy":[攻略]}}
 */
public class DefaultSubStrategyParse {

	private List<Strategy> strategys = new ArrayList<Strategy>();

	/** 内容不是 JSON 时列表为空（调用方按空列表处理）。 */
	public DefaultSubStrategyParse(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			if (result == null) {
				result = json;
			}
			JSONArray array = result.optJSONArray("strategy");
			// The field is never reassigned, so getStrategys never returns null; with no
			// "strategy" array the list simply stays empty.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					Strategy s = Strategy.createFromJSON(array.optJSONObject(i));
					if (s != null) {
						strategys.add(s);
					}
				}
			}
		} catch (JSONException e) {
			// 内容不是 JSON：列表为空，调用方按空列表处理
		}
	}

	public List<Strategy> getStrategys() {
		return strategys;
	}
}
