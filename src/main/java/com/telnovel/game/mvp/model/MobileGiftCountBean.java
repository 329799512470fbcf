/*
 * Holds a game's long code, name and icon with an int gift count, all stored unchecked. The
 * numbers read 0 until set.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 一个游戏的礼包数(Gson)
 */
public class MobileGiftCountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long here, wider than the int game codes used inside NewGameBean's nested types.
	 */
	private long gameCode;
	private String gameName;
	private String icon;
	private int count;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
