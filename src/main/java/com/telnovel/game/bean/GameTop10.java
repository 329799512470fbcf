/*
 * Holds one entry of a game ranking list: id, size, picture, type, name, description, category,
 * package address and name, download count, publish time, score and charge details. Instances are
 * built either by the all-fields constructor or by createFromJSON, which maps each field from the
 * JSON key of the same name. The class implements Serializable, so instances can be written with
 * Java serialization.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GameTop10 implements Serializable{
	/**
	 * 游戏ID
	 */
	private int gameId;
	/**
	 * 游戏大小
	 */
	private long gameSize;
	/**
	 * 游戏图片
	 */
	private String pic;
	/**
	 * 游戏类型
	 */
	private int typeId;
	/**
	 * 游戏名称
	 */
	private String gameName;
	/**
	 * 游戏介绍
	 */
	private String introduce;
	/**
	 * 游戏分类名称
	 */
	private String categoryName;
	/**
	 * 游戏的下载地址
	 */
	private String packageUrl;
	/**
	 * 游戏的包名
	 */
	private String packageName;
	/**
	 * 下载次数
	 */
	private int downloadCount;
	/**
	 * 发布时间
	 */
	private String publishTime;
	/**
	 * 游戏评分
	 */
	private int gameScore;
	/**
	 * 收费类型
	 */
	private String chargeKind;
	/**
	 * 收费方式ID
	 */
	private int chargeMode;
	/**
	 * 收费方式名称
	 */
	private String charge_mode_name;

	/**
	 * No-argument constructor that createFromJSON uses before filling each field through its
	 * setter.
	 */
	public GameTop10() {}
	
	/**
	 * Assigns every field directly, without validation. Argument order must match the parameter
	 * list: several adjacent parameters share a type, such as the run of Strings from gameName to
	 * packageName, so swapping two of them still compiles.
	 */
	public GameTop10(int gameId, long gameSize, String pic, int typeId,
			String gameName, String introduce, String categoryName,
			String packageUrl, String packageName, int downloadCount,
			String publishTime, int gameScore, String chargeKind,
			int chargeMode, String charge_mode_name) {
		super();
		this.gameId = gameId;
		this.gameSize = gameSize;
		this.pic = pic;
		this.typeId = typeId;
		this.gameName = gameName;
		this.introduce = introduce;
		this.categoryName = categoryName;
		this.packageUrl = packageUrl;
		this.packageName = packageName;
		this.downloadCount = downloadCount;
		this.publishTime = publishTime;
		this.gameScore = gameScore;
		this.chargeKind = chargeKind;
		this.chargeMode = chargeMode;
		this.charge_mode_name = charge_mode_name;
	}

	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public long getGameSize() {
		return gameSize;
	}
	public void setGameSize(long gameSize) {
		this.gameSize = gameSize;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getPackageUrl() {
		return packageUrl;
	}
	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public int getGameScore() {
		return gameScore;
	}
	public void setGameScore(int gameScore) {
		this.gameScore = gameScore;
	}
	public String getChargeKind() {
		return chargeKind;
	}
	public void setChargeKind(String chargeKind) {
		this.chargeKind = chargeKind;
	}
	public int getChargeMode() {
		return chargeMode;
	}
	public void setChargeMode(int chargeMode) {
		this.chargeMode = chargeMode;
	}
	public String getCharge_mode_name() {
		return charge_mode_name;
	}
	public void setCharge_mode_name(String charge_mode_name) {
		this.charge_mode_name = charge_mode_name;
	}

	/**
	 * json must be non-null. Missing numeric keys give 0 and missing text keys an empty string,
	 * while a numeric string such as "85" for gameScore is converted to 85 by optInt.
	 */
	public static GameTop10 createFromJSON(JSONObject json){
		GameTop10 game = new GameTop10();
		game.setGameId(json.optInt("gameId"));
		// optLong keeps sizes beyond the int range.
		game.setGameSize(json.optLong("gameSize"));
		game.setPic(json.optString("pic"));
		game.setTypeId(json.optInt("typeId"));
		game.setGameName(json.optString("gameName"));
		game.setIntroduce(json.optString("introduce"));
		game.setCategoryName(json.optString("categoryName"));
		game.setPackageUrl(json.optString("packageUrl"));
		game.setPackageName(json.optString("packageName"));
		game.setDownloadCount(json.optInt("downloadCount"));
		// publishTime is stored as the raw string, with no date parsing.
		game.setPublishTime(json.optString("publishTime"));
		game.setGameScore(json.optInt("gameScore"));
		game.setChargeKind(json.optString("chargeKind"));
		game.setChargeMode(json.optInt("chargeMode"));
		// Reads the snake_case key charge_mode_name, unlike the camelCase keys above, so the JSON
		// must use that exact spelling.
		game.setCharge_mode_name(json.optString("charge_mode_name"));
		return game;
	}
	
}
