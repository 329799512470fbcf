/*
 * Holds one gift package read from JSON: its id and name, the game it belongs to, content text,
 * remaining and total counts, a game type and an end time. It only stores values, and remain and
 * total are stored independently.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 礼包(Gson)
 */
public class GiftModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int giftId;
	private String giftName;
	private long gameCode;
	private String gameName;
	private String icon;
	private String content;
	/**
	 * Nothing here keeps remain between 0 and total; both values come straight from the JSON.
	 */
	private int remain;
	private int total;
	private int gameType;
	/**
	 * Text rather than a number, so any date comparison needs the value parsed first.
	 */
	private String endTime;

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
