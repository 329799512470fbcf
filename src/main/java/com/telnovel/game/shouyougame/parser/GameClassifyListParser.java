/*
 * Builds the game category list from the data object that SYBaseParser passes in. Each element of
 * its list array becomes one GameClassifyModel, kept in array order.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.GameClassifyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameClassifyListParser extends
		SYBaseParser<ArrayList<GameClassifyModel>> {
	@Override
	protected ArrayList<GameClassifyModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameClassifyModel> gameClassifyList = new ArrayList<GameClassifyModel>();
		JSONArray jsonList = dataJSON.optJSONArray("list");
		// A missing list array yields an empty list, not null.
		if (jsonList != null) {
			GameClassifyModel gameClassifyModel;
			JSONObject jsonObject;
			for (int index = 0; index < jsonList.length(); index++) {
				gameClassifyModel = new GameClassifyModel();
				jsonObject = jsonList.getJSONObject(index);
				gameClassifyModel.parse(jsonObject);
				gameClassifyList.add(gameClassifyModel);
			}
		}
		return gameClassifyList;
	}

}
