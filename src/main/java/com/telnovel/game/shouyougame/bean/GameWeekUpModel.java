/*
 * A game in the weekly rising chart: the usual game fields plus its rank.
 */
package com.telnovel.game.shouyougame.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周上升榜中的游戏（排名之外与榜单游戏相同）
 */
public class GameWeekUpModel extends MobileGameModel {

	private static final long serialVersionUID = 1L;

	private int rank;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// The base fields are filled first, and then the extra "rank" key is read. A missing rank
		// gives 0.
		super.parse(json);
		rank = json.optInt("rank");
	}

	public int getRank() {
		return rank;
	}
}
