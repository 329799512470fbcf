/*
 * Turns the data object of a serve-list response into GameServeModel entries, one new model per
 * "list" element, filled by that model's parse method in array order.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameServeListParser
 * @Description: GameServeModel 列表响应的 特殊JSONParser
 */
public class GameServeListParser extends SYBasePageParser<ArrayList<GameServeModel>>{

	@Override
	protected ArrayList<GameServeModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameServeModel> serList = new ArrayList<GameServeModel>();
		// If "list" is absent or not an array, nothing is added and an empty list is returned.
		JSONArray jsonList = dataJSON.optJSONArray("list");// JSONArray
		if(null != jsonList){
			for(int i = 0;i < jsonList.length();i++){
				GameServeModel serveModel = new GameServeModel();//游戏实体类
				// getJSONObject throws on an element that is not an object, and the exception
				// escapes through throws Exception.
				JSONObject jsonObject = jsonList.getJSONObject(i);//遍历JSONObject
				serveModel.parse(jsonObject);
				serList.add(serveModel);
			}
		}
		return serList;
	}

}
