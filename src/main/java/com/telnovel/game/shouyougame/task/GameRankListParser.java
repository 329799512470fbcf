/*
 * Turns the data object of a rank-list response into GameRankModel entries, keeping the order of
 * its "list" array and letting each model parse its own element.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameRankListParser
 * @Description: 榜单列表响应的 特殊JSONParser
 */
public class GameRankListParser extends SYBasePageParser<ArrayList<GameRankModel>>{

	@Override
	protected ArrayList<GameRankModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameRankModel> gameWeekUpList = new ArrayList<GameRankModel>();
		// A missing or non-array "list" makes optJSONArray return null, so the result is an empty
		// list, never null.
		JSONArray jsonList = dataJSON.optJSONArray("list");// JSONArray
		if(null != jsonList){
			for(int i = 0;i < jsonList.length();i++){
				GameRankModel gameWeekUpModel = new GameRankModel();//游戏实体类
				// A non-object element makes getJSONObject throw JSONException, which stops the
				// whole parse.
				JSONObject jsonObject = jsonList.getJSONObject(i);//遍历JSONObject
				gameWeekUpModel.parse(jsonObject);
				gameWeekUpList.add(gameWeekUpModel);
			}
		}
		return gameWeekUpList;
	}

}
