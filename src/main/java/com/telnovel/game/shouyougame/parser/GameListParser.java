/*
 * Parses a paged game list. SYBasePageParser passes in the data object, and each element of its
 * list array becomes a MobileGameModel in order.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.shouyougame.bean.MobileGameModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表解析
 * 
 */
public class GameListParser extends SYBasePageParser<ArrayList<MobileGameModel>> {
	@Override
	protected ArrayList<MobileGameModel> parseContent(JSONObject dataJSON)
			throws Exception {
		Logger.e("dataJSON:  ", dataJSON.toString());
		ArrayList<MobileGameModel> gameList = new ArrayList<MobileGameModel>();
		JSONArray jsonList = dataJSON.optJSONArray("list");
		// Without a list array an empty list is returned, not null.
		if (jsonList != null) {
			MobileGameModel gameModel;
			JSONObject jsonObject;
			for (int index = 0; index < jsonList.length(); index++) {
				gameModel = new MobileGameModel();
				jsonObject = jsonList.getJSONObject(index);
				gameModel.parse(jsonObject);
				gameList.add(gameModel);
			}
		}
		return gameList;
	}
}
