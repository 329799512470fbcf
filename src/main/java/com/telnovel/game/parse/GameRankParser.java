/*
 * Shared parser for game rankings: one method reads a single game's detail, the other a ranking
 * list. Both accept data under "result" or at the top level. newInstance returns the same single
 * instance on every call.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telnovel.game.bean.GameRankDetail;

/**
 * 端游排行和游戏详情
 */
public class GameRankParser {

	private static final GameRankParser INSTANCE = new GameRankParser();

	private GameRankParser() {
	}

	public static GameRankParser newInstance() {
		return INSTANCE;
	}

	/** 游戏详情 {"result":{游戏}}；解析不了返回null */
	public GameRankDetail parserToGameRankDetailResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject result = obj.optJSONObject("result");
			// Without a "result" object, the whole document is treated as the game.
			return GameRankDetail.createFromJSON(result != null ? result : obj);
		} catch (Exception e) {
			return null;
		}
	}

	/** 排行列表 {"result":{"list":[游戏]}}(或 "result":[...]) */
	public ArrayList<GameRankDetail> parserToGameRankList(String json) {
		ArrayList<GameRankDetail> list = new ArrayList<GameRankDetail>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.optJSONArray("result");
			if (array == null && obj.optJSONObject("result") != null) {
				array = obj.optJSONObject("result").optJSONArray("list");
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// An exception stops the loop, and the items added before it are still
					// returned.
					list.add(GameRankDetail.createFromJSON(array.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
			// 返回已解析的
		}
		return list;
	}
}
