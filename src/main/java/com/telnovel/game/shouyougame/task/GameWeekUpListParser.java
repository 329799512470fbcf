/*
 * Turns the data object of a weekly-rise list response into GameWeekUpModel entries, creating one
 * model per "list" element and letting it parse that element, with array order kept.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameWeekUpModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameWeekUpListParser
 * @Description: GameWeekUpModel 列表响应的 特殊JSONParser
 */
public class GameWeekUpListParser extends SYBasePageParser<ArrayList<GameWeekUpModel>>{

	@Override
	protected ArrayList<GameWeekUpModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameWeekUpModel> gameWeekUpList = new ArrayList<GameWeekUpModel>();
		// A missing or non-array "list" leaves the result empty rather than null, so callers can
		// iterate it without a null check.
		JSONArray jsonList = dataJSON.optJSONArray("list");// JSONArray
		if(null != jsonList){
			for(int i = 0;i < jsonList.length();i++){
				GameWeekUpModel gameWeekUpModel = new GameWeekUpModel();//游戏实体类
				// getJSONObject throws JSONException on a non-object element, ending the whole
				// parse.
				JSONObject jsonObject = jsonList.getJSONObject(i);//遍历JSONObject
				gameWeekUpModel.parse(jsonObject);
				gameWeekUpList.add(gameWeekUpModel);
			}
		}
		return gameWeekUpList;
	}

}
