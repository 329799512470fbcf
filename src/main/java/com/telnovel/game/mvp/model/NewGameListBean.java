/*
 * Holds a new game's long code, name and icon, plus its test time and test name, both as free
 * text. The getters and setters are plain and do no checks.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 新游信息(Gson)
 */
public class NewGameListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, whereas NewGameBean.GameListBean's gameCode is an int, so copying from this type
	 * into that one needs a narrowing cast.
	 */
	private long gameCode;
	private String gameName;
	private String icon;
	private String testTime;
	private String testName;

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

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}
}
