/*
 * Holds one live room, from either a list entry or a room detail response, which share key names.
 * The private fill method copies the JSON keys into the fields and keeps the current value for any
 * key that is absent. createLiveInfoFromJSON and parserVideoLiveDetail build new objects this way,
 * and parserLiveInfo refreshes an existing object in place. The channelTitle, AD and goodYe fields
 * are not read from JSON; they are set only through setters, for example when an ad slot is placed
 * in a list.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.telnovel.game.ad.bean.GoodYe;

/**
 * 直播间：直播列表和直播间详情的JSON(字段同名)；广告位条目 AD = true, goodYe 为广告
 */
public class GameLiveDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String liveTitle;
	private String normalImg;
	private String liveImg;
	private String gameId;
	private String gameCode;
	private String userName;
	private String gameName;
	private String uersImg;
	private String liveRoomId;
	private String liveRoomName;
	private String masterId;
	private String masterLevel;
	private String viewSum;
	private String liveId;
	private String liveType;
	private String channelTitle;
	/**
	 * Marks an ad slot in a live list; when it is true, goodYe carries the ad content.
	 */
	private boolean AD;
	private GoodYe goodYe;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public String getNormalImg() {
		return normalImg;
	}

	public void setNormalImg(String normalImg) {
		this.normalImg = normalImg;
	}

	public String getLiveImg() {
		return liveImg;
	}

	public void setLiveImg(String liveImg) {
		this.liveImg = liveImg;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getUersImg() {
		return uersImg;
	}

	public void setUersImg(String uersImg) {
		this.uersImg = uersImg;
	}

	public String getLiveRoomId() {
		return liveRoomId;
	}

	public void setLiveRoomId(String liveRoomId) {
		this.liveRoomId = liveRoomId;
	}

	public String getLiveRoomName() {
		return liveRoomName;
	}

	public void setLiveRoomName(String liveRoomName) {
		this.liveRoomName = liveRoomName;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getMasterLevel() {
		return masterLevel;
	}

	public void setMasterLevel(String masterLevel) {
		this.masterLevel = masterLevel;
	}

	public String getViewSum() {
		return viewSum;
	}

	public void setViewSum(String viewSum) {
		this.viewSum = viewSum;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLiveType() {
		return liveType;
	}

	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}
	public boolean isAD() {
		return AD;
	}

	public void setAD(boolean aD) {
		AD = aD;
	}

	public GoodYe getGoodYe() {
		return goodYe;
	}

	public void setGoodYe(GoodYe goodYe) {
		this.goodYe = goodYe;
	}

	/**
	 * Each optString uses the current field as its fallback, so a key missing from json leaves
	 * that field unchanged. On a new object this means null, not "". This is what allows
	 * parserLiveInfo to merge a partial detail response into an existing list item. The
	 * channelTitle, AD and goodYe fields are not touched.
	 */
	private static void fill(GameLiveDetailInfo info, JSONObject json) {
		info.url = json.optString("url", info.url);
		info.liveTitle = json.optString("liveTitle", info.liveTitle);
		info.normalImg = json.optString("normalImg", info.normalImg);
		info.liveImg = json.optString("liveImg", info.liveImg);
		info.gameId = json.optString("gameId", info.gameId);
		info.gameCode = json.optString("gameCode", info.gameCode);
		info.userName = json.optString("userName", info.userName);
		info.gameName = json.optString("gameName", info.gameName);
		info.uersImg = json.optString("uersImg", info.uersImg);
		info.liveRoomId = json.optString("liveRoomId", info.liveRoomId);
		info.liveRoomName = json.optString("liveRoomName", info.liveRoomName);
		info.masterId = json.optString("masterId", info.masterId);
		info.masterLevel = json.optString("masterLevel", info.masterLevel);
		info.viewSum = json.optString("viewSum", info.viewSum);
		info.liveId = json.optString("liveId", info.liveId);
		info.liveType = json.optString("liveType", info.liveType);
	}

	/**
	 * Returns null for a null json. Otherwise it returns a new object filled through fill, with
	 * null in every field whose key is absent.
	 */
	public static GameLiveDetailInfo createLiveInfoFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		GameLiveDetailInfo info = new GameLiveDetailInfo();
		fill(info, json);
		return info;
	}

	/** 直播间详情 {"result":{...}}；解析失败返回null */
	public static GameLiveDetailInfo parserVideoLiveDetail(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// optJSONObject gives null when "result" is missing or is not an object. In that case
			// the top-level object is parsed as the room itself.
			JSONObject result = json.optJSONObject("result");
			return createLiveInfoFromJSON(result != null ? result : json);
		} catch (Exception e) {
			return null;
		}
	}

	/** 用直播间详情刷新已有的info(没有的字段保留原值)，返回info */
	public static GameLiveDetailInfo parserLiveInfo(String content, GameLiveDetailInfo info) {
		// With no existing object to update, this falls back to a fresh parse, which may return
		// null.
		if (info == null) {
			return parserVideoLiveDetail(content);
		}
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			// The merge happens in place, so the caller's object sees the new values. For example,
			// if info has liveTitle "A" and the response has only viewSum, liveTitle stays "A".
			fill(info, result != null ? result : json);
		} catch (Exception e) {
			// 保留原值
		}
		return info;
	}
}
