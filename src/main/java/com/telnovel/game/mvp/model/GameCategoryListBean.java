/*
 * Holds one game listed under a category, read from JSON: its long gameCode, name, icon, intro
 * text, score text, package name, package URL and size. It only stores these values; no field is
 * checked or derived.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 分类下的游戏(Gson)
 */
public class GameCategoryListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, matching the gameCode type in CollectionDetailBean and GiftModel.
	 */
	private long gameCode;
	private String gameName;
	private String icon;
	private String introduce;
	/**
	 * Kept as a string and never parsed here.
	 */
	private String gameScore;
	private String packageName;
	private String packageUrl;
	/**
	 * A long; a value missing from the JSON reads as 0.
	 */
	private long size;

	public long getGameCode() {
		return gameCode;
	}

	public void setGameCode(long gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getGameScore() {
		return gameScore;
	}

	public void setGameScore(String gameScore) {
		this.gameScore = gameScore;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
