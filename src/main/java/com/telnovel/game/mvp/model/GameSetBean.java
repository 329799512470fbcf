/*
 * Holds a block of games read from JSON: the block's id and name, its picture and link URLs, and
 * its list of MobileGameBean entries.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 游戏块(Gson)
 */
public class GameSetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String picUrl;
	private String linkUrl;
	/**
	 * Null when the JSON has no games field; each element is bound to MobileGameBean.
	 */
	private java.util.List<MobileGameBean> games;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public java.util.List<MobileGameBean> getGames() {
		return games;
	}

	public void setGames(java.util.List<MobileGameBean> games) {
		this.games = games;
	}
}
