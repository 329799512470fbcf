/*
 * Holds one focus image of a strategy section as plain data. It stores the picture and its text, a
 * showType number for how it is displayed, and a linkType and linkData pair for where a tap leads.
 * Instances travel inside StrategyInfo's focusImages list.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 攻略焦点图(Gson)：linkType/linkData 点击去向，showType 展示方式
 */
public class StrategyFocusImg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String description;
	private String gameName;
	private int showType;
	private int linkType;
	/**
	 * The meaning of linkData depends on linkType. This class stores both and does not interpret
	 * either one.
	 */
	private String linkData;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getLinkData() {
		return linkData;
	}

	public void setLinkData(String linkData) {
		this.linkData = linkData;
	}
}
