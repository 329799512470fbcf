/*
 * Holds a game's related content, with each nested part kept as raw JSON text rather than as
 * parsed objects. newsCreateFromJSON fills the bean from an org.json object, and the setters allow
 * filling it one field at a time.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 一个游戏的关联内容：攻略、直播、手游、推荐、订阅数、活动(JSON文本)
 */
public class GameAboutBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strategy;
	private int strategyId;
	private String strategyName;
	private String live;
	private String popgame;
	private int gameRec;
	private int gameSubCount;
	private String activity;

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public String getLive() {
		return live;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public String getPopgame() {
		return popgame;
	}

	public void setPopgame(String popgame) {
		this.popgame = popgame;
	}

	public int getGameRec() {
		return gameRec;
	}

	public void setGameRec(int gameRec) {
		this.gameRec = gameRec;
	}

	public int getGameSubCount() {
		return gameSubCount;
	}

	public void setGameSubCount(int gameSubCount) {
		this.gameSubCount = gameSubCount;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	/** 游戏的关联内容 {"strategy":{...},"live":[...],"popgame":{...},"gameRec":..,"gameSubCount":N,"activity":[...]}，各项原样保留 */
	public static GameAboutBean newsCreateFromJSON(JSONObject json) {
		GameAboutBean b = new GameAboutBean();
		// A null input gives an empty bean: the strings are null and the ints are 0.
		if (json == null) {
			return b;
		}
		JSONObject strategy = json.optJSONObject("strategy");
		// All three strategy fields come from the same object. For
		// {"strategy":{"id":7,"name":"A"}} the bean stores the object's text, 7 and "A"; with no
		// strategy object they are null, 0 and null.
		b.strategy = strategy != null ? strategy.toString() : null;
		b.strategyId = strategy != null ? strategy.optInt("id") : 0;
		// optString returns an empty string, not null, when the object exists but has no name.
		b.strategyName = strategy != null ? strategy.optString("name") : null;
		// If live is missing or is not an array, null is stored.
		b.live = json.optJSONArray("live") != null ? json.optJSONArray("live").toString() : null;
		JSONObject popgame = json.optJSONObject("popgame");
		b.popgame = popgame != null ? popgame.toString() : null;
		// optInt gives 0 for a missing value or one that cannot be read as a number.
		b.gameRec = json.optInt("gameRec");
		b.gameSubCount = json.optInt("gameSubCount");
		b.activity = json.optJSONArray("activity") != null ? json.optJSONArray("activity").toString() : null;
		return b;
	}
}
