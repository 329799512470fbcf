/*
 * Reads the array under the caller-given node name into Strategy beans. It returns an empty list
 * when the node is missing and, if an exception is thrown, the strategies parsed before it.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：攻略频道节点解析
 */
public class StrategyListParser {

	/**
	 * 方法描述：解析攻略频道信息
	 * 
	 * @param jsonObj
	 * @param nodeName
	 * @return
	 */
	public static List<Strategy> parseStrategyList(JSONObject jsonObj,
			String nodeName) {
		List<Strategy> strategys = new ArrayList<Strategy>();
		try {
			JSONArray vArray = jsonObj.optJSONArray(nodeName);
			if (vArray != null) {
				int vCount = vArray.length();
				for (int i = 0; i < vCount; i++) {
					JSONObject jsonObj1 = vArray.optJSONObject(i);
					Strategy entity = Strategy.createFromJSON(jsonObj1);
					strategys.add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strategys;
	}

}
