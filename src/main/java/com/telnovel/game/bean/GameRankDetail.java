/*
 * Holds one game in the PC game ranking or library. createFromJSON copies each JSON key into the
 * String field of the same name. Every field is a String, including the counts and heats, so
 * callers must parse them before doing any arithmetic.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 端游排行/游戏库里的游戏详情
 */
public class GameRankDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String gameName;
	/**
	 * showPicUrl and logoPicUrl are separate image URLs from the response. This parser never
	 * copies one into the other.
	 */
	private String showPicUrl;
	private String logoPicUrl;
	private String gameTypeName;
	private String primarySpName;
	private String gameIntro;
	private String newsRelaNum;
	/**
	 * The related counts, newsRelaNum, videoRelaNum and picRelaNum, stay as the strings the server
	 * sent and are never parsed here.
	 */
	private String videoRelaNum;
	private String picRelaNum;
	/**
	 * heats is a String here, whereas GameDetail parses the same key as a long.
	 */
	private String heats;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getShowPicUrl() {
		return showPicUrl;
	}

	public void setShowPicUrl(String showPicUrl) {
		this.showPicUrl = showPicUrl;
	}

	public String getLogoPicUrl() {
		return logoPicUrl;
	}

	public void setLogoPicUrl(String logoPicUrl) {
		this.logoPicUrl = logoPicUrl;
	}

	public String getGameTypeName() {
		return gameTypeName;
	}

	public void setGameTypeName(String gameTypeName) {
		this.gameTypeName = gameTypeName;
	}

	public String getPrimarySpName() {
		return primarySpName;
	}

	public void setPrimarySpName(String primarySpName) {
		this.primarySpName = primarySpName;
	}

	public String getGameIntro() {
		return gameIntro;
	}

	public void setGameIntro(String gameIntro) {
		this.gameIntro = gameIntro;
	}

	public String getNewsRelaNum() {
		return newsRelaNum;
	}

	public void setNewsRelaNum(String newsRelaNum) {
		this.newsRelaNum = newsRelaNum;
	}

	public String getVideoRelaNum() {
		return videoRelaNum;
	}

	public void setVideoRelaNum(String videoRelaNum) {
		this.videoRelaNum = videoRelaNum;
	}

	public String getPicRelaNum() {
		return picRelaNum;
	}

	public void setPicRelaNum(String picRelaNum) {
		this.picRelaNum = picRelaNum;
	}

	public String getHeats() {
		return heats;
	}

	public void setHeats(String heats) {
		this.heats = heats;
	}

	/** 排行里的一个游戏(端游库)：字段同名 */
	public static GameRankDetail createFromJSON(JSONObject json) {
		// A null json returns an empty object with null fields, not null, so callers do not need a
		// null check on the result.
		GameRankDetail d = new GameRankDetail();
		if (json == null) {
			return d;
		}
		// Missing keys become "" through optString. Only a null json produces null fields.
		d.gameCode = json.optString("gameCode");
		d.gameName = json.optString("gameName");
		d.showPicUrl = json.optString("showPicUrl");
		d.logoPicUrl = json.optString("logoPicUrl");
		d.gameTypeName = json.optString("gameTypeName");
		d.primarySpName = json.optString("primarySpName");
		d.gameIntro = json.optString("gameIntro");
		d.newsRelaNum = json.optString("newsRelaNum");
		d.videoRelaNum = json.optString("videoRelaNum");
		d.picRelaNum = json.optString("picRelaNum");
		d.heats = json.optString("heats");
		return d;
	}
}
