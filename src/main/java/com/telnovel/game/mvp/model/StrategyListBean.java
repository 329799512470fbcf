/*
 * Plain data for one row of a strategy list: section id, display name, a pinyin form of the name,
 * icon address, game code and a type number. It has no logic; setters store and getters return the
 * fields as given.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 攻略列表项(Gson)
 */
public class StrategyListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * This field is not derived from name here. It holds whatever the data supplies.
	 */
	private String namePinyin;
	private String iconUrl;
	private int gameCode;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamePinyin() {
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
