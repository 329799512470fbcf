/*
 * One locally installed game in the personal report, read from a flat JSON object: id, name, icon
 * and category name.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报告：本机装的一个游戏
 */
public class MyreportMyGameModel extends BaseModel {

	private int gameId;
	private String gameName;
	private String pic;
	private String categoryName;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// Absent keys give 0 for the id and "" for the strings, so callers never see null after
		// parse.
		gameId = json.optInt("gameId");
		gameName = json.optString("gameName");
		pic = json.optString("pic");
		categoryName = json.optString("categoryName");
	}

	public int getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPic() {
		return pic;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
