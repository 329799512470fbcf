/*
 * Turns the data object of a test-list response into GameTestModel entries by walking its "list"
 * array in order and parsing each element into a new model.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameTestModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameTestListParser
 * @Description: GameTestModel 列表响应的 特殊JSONParser
 */
public class GameTestListParser extends SYBasePageParser<ArrayList<GameTestModel>>{

	@Override
	protected ArrayList<GameTestModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameTestModel> gameWeekUpList = new ArrayList<GameTestModel>();
		// optJSONArray gives null when "list" is missing or of another type, so the method then
		// returns an empty list.
		JSONArray jsonList = dataJSON.optJSONArray("list");// JSONArray
		if(null != jsonList){
			for(int i = 0;i < jsonList.length();i++){
				GameTestModel testModel = new GameTestModel();//游戏实体类
				// A non-object element throws JSONException here, so no partial list is returned.
				JSONObject jsonObject = jsonList.getJSONObject(i);//遍历JSONObject
				testModel.parse(jsonObject);
				gameWeekUpList.add(testModel);
			}
		}
		return gameWeekUpList;
	}

}
