/*
 * Parses a game detail reply: the content object goes straight into a new GameDetailModel.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.GameDetailModel;

import org.json.JSONObject;

/**
 * 游戏详情解析：data 为一个游戏
 */
public class GameDetailParser extends SYBaseParser<GameDetailModel> {

	@Override
	protected GameDetailModel parseContent(JSONObject dataJSON) throws Exception {
		// A fresh model per call, so parsed results are never shared between requests.
		GameDetailModel model = new GameDetailModel();
		model.parse(dataJSON);
		return model;
	}
}
