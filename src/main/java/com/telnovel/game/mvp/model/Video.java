/*
 * Describes one video: id, titles, cover images, play count, duration, game code and name, a uri,
 * and a list of M3u8 entries. createFromJson builds a Video from a JSONObject for every field
 * except m3u8List, which stays null until setM3u8List is called. getName is only another way to
 * read title.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * 视频(新一代)：m3u8List 各清晰度地址
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String picUrl;
	private String bigPicUrl;
	private int playedTimes;
	private long duration;
	private String gameCode;
	private String gameName;
	private String uri;
	/**
	 * This list is filled only through its setter; createFromJson never touches it.
	 */
	private List<M3u8> m3u8List;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public int getPlayedTimes() {
		return playedTimes;
	}

	public void setPlayedTimes(int playedTimes) {
		this.playedTimes = playedTimes;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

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

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public List<M3u8> getM3u8List() {
		return m3u8List;
	}

	public void setM3u8List(List<M3u8> m3u8List) {
		this.m3u8List = m3u8List;
	}

	/**
	 * There is no separate name field; this returns title.
	 */
	public String getName() {
		return title;
	}

	/** 视频JSON：id, title, picUrl, bigPicUrl, playedTimes, duration, gameCode, gameName, uri */
	public static Video createFromJson(JSONObject json) {
		// The json argument must not be null. Missing numbers become 0 and missing strings become
		// empty.
		Video v = new Video();
		v.id = json.optLong("id");
		// title falls back to the name key when title is absent, and becomes empty when both are
		// missing. For example, an object with only name A yields title A.
		v.title = json.optString("title", json.optString("name"));
		v.picUrl = json.optString("picUrl");
		v.bigPicUrl = json.optString("bigPicUrl");
		v.playedTimes = json.optInt("playedTimes");
		v.duration = json.optLong("duration");
		v.gameCode = json.optString("gameCode");
		v.gameName = json.optString("gameName");
		v.uri = json.optString("uri");
		return v;
	}
}
