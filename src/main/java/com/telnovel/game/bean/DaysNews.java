/*
 * Holds one news item built from a JSON object: text fields, a game code, two lists of image
 * strings, a list of ad models and an optional nested GameLoadInfo. createFromJson is the one
 * builder here; it reads each field from a fixed key, and the getters and setters expose those
 * same fields afterwards. The three lists start as empty ArrayLists, so a parsed item never has
 * null lists unless a setter puts null in.
 */
package com.telnovel.game.bean;

import com.telnovel.game.ad.bean.CmsAdModel;
import com.telnovel.game.ad.bean.GoodYe;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysNews implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private int gameCode;
	private String picUrl;
	private String nts;
	private String uri;
	private String gameSubCount;
	/**
	 * Getters return this live list, so adding to the returned list changes this item; the setter
	 * replaces the reference instead.
	 */
	private ArrayList<String> contentVpicList = new ArrayList<String>();
	private ArrayList<String> contentPicList = new ArrayList<String>();
	private ArrayList<CmsAdModel> cmsAdList = new ArrayList<CmsAdModel>();
	private GoodYe goodYe;
	private GameLoadInfo gameLoadInfo;
	private String newsClass;
	private String newsChannel;
	/**
	 * createFromJson never sets commentNumber or goodYe; both stay null until their setters are
	 * called.
	 */
	private String commentNumber;
	private String gameName;
	private String gameType;
	private String newsKey;

	public String getNewsKey() {
		return newsKey;
	}

	public void setNewsKey(String newsKey) {
		this.newsKey = newsKey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNts() {
		return nts;
	}

	public void setNts(String nts) {
		this.nts = nts;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getGameSubCount() {
		return gameSubCount;
	}

	public void setGameSubCount(String gameSubCount) {
		this.gameSubCount = gameSubCount;
	}

	public ArrayList<String> getContentVpicList() {
		return contentVpicList;
	}

	public void setContentVpicList(ArrayList<String> contentVpicList) {
		this.contentVpicList = contentVpicList;
	}

	public ArrayList<String> getContentPicList() {
		return contentPicList;
	}

	public void setContentPicList(ArrayList<String> contentPicList) {
		this.contentPicList = contentPicList;
	}

	public ArrayList<CmsAdModel> getCmsAdList() {
		return cmsAdList;
	}

	public void setCmsAdList(ArrayList<CmsAdModel> cmsAdList) {
		this.cmsAdList = cmsAdList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public GoodYe getGoodYe() {
		return goodYe;
	}

	public void setGoodYe(GoodYe goodYe) {
		this.goodYe = goodYe;
	}

	public GameLoadInfo getGameLoadInfo() {
		return gameLoadInfo;
	}

	public void setGameLoadInfo(GameLoadInfo gameLoadInfo) {
		this.gameLoadInfo = gameLoadInfo;
	}

	public String getNewsClass() {
		return newsClass;
	}

	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}

	public String getNewsChannel() {
		return newsChannel;
	}

	public void setNewsChannel(String newsChannel) {
		this.newsChannel = newsChannel;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	/**
	 * 根据json创建对象
	 */
	public static DaysNews createFromJson(JSONObject daysNewsJson) {
		// optString gives an empty string, not null, for a missing key, and optInt gives 0, so
		// sparse JSON still yields non-null text fields; for example {"id":"7"} gives id "7",
		// title "" and gameCode 0.
		DaysNews daysNews = new DaysNews();

		daysNews.id = daysNewsJson.optString("id");
		daysNews.title = daysNewsJson.optString("title");
		// optInt also parses a numeric string, so "12" and 12 both give 12.
		daysNews.gameCode = daysNewsJson.optInt("gameCode");
		daysNews.picUrl = daysNewsJson.optString("picUrl");
		daysNews.nts = daysNewsJson.optString("nts");
		daysNews.uri = daysNewsJson.optString("uri");
		daysNews.gameSubCount = daysNewsJson.optString("gameSubCount");

		daysNews.newsClass = daysNewsJson.optString("newsClass");
		daysNews.newsChannel = daysNewsJson.optString("newsChannel");
		daysNews.gameName = daysNewsJson.optString("gameName");
		daysNews.gameType = daysNewsJson.optString("gameType");
		daysNews.newsKey = daysNewsJson.optString("newsKey");

		// optJSONObject returns null when the key is absent or not an object, so gameLoadInfo then
		// stays null rather than being built.
		JSONObject gameLoadJsonObject = daysNewsJson.optJSONObject("gameLoadInfo");
		if (gameLoadJsonObject != null) {
			daysNews.gameLoadInfo = GameLoadInfo.createFromJson(gameLoadJsonObject);
		}

		JSONArray contentPicJsonArray = daysNewsJson.optJSONArray("contentPicList");
		// A missing, non-array or empty contentPicList leaves the initial empty list; otherwise
		// each element is read with optString, so a number element such as 5 becomes "5".
		if (contentPicJsonArray != null && contentPicJsonArray.length() > 0) {
			ArrayList<String> contentPicList = new ArrayList<String>();
			for (int i = 0; i < contentPicJsonArray.length(); i++) {
				contentPicList.add(contentPicJsonArray.optString(i));
			}
			// The new item's own list object is kept and refilled rather than replaced, so it is
			// the same list the getter returns.
			daysNews.contentPicList.clear();
			daysNews.contentPicList.addAll(contentPicList);
		}

		// Same rules as contentPicList, filling contentVpicList.
		JSONArray contentVpicJsonArray = daysNewsJson.optJSONArray("contentVpicList");
		if (contentVpicJsonArray != null && contentVpicJsonArray.length() > 0) {
			ArrayList<String> contentVpicList = new ArrayList<String>();
			for (int i = 0; i < contentVpicJsonArray.length(); i++) {
				contentVpicList.add(contentVpicJsonArray.optString(i));
			}
			daysNews.contentVpicList.clear();
			daysNews.contentVpicList.addAll(contentVpicList);
		}

		// Ads are read from the JSON key adList, not cmsAdList; each element goes through
		// CmsAdModel.createFromJSON, and optJSONObject(i) passes null for an element that is not
		// an object.
		JSONArray adJsonArray = daysNewsJson.optJSONArray("adList");
		if (adJsonArray != null && adJsonArray.length() > 0) {
			ArrayList<CmsAdModel> cmsAdList = new ArrayList<CmsAdModel>();
			for (int i = 0; i < adJsonArray.length(); i++) {
				cmsAdList.add(CmsAdModel.createFromJSON(adJsonArray.optJSONObject(i)));
			}
			daysNews.cmsAdList.clear();
			daysNews.cmsAdList.addAll(cmsAdList);
		}
		return daysNews;
	}

}
