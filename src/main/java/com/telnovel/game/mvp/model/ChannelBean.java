/*
 * Describes a channel read from JSON: its ids, name, picture URL and an isMark flag, plus a nested
 * list of child channels of the same type, so a tree of any depth can be held.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 栏目(Gson)：column 子栏目，isMark 是否标记
 */
public class ChannelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String picUrl;
	/**
	 * Kept as an int; a value missing from the JSON reads as 0.
	 */
	private int isMark;
	private int strategyId;
	private int gameCode;
	private int channelType;
	/**
	 * A long, so values beyond the int range fit.
	 */
	private long vts;
	/**
	 * Null when the JSON has no column entry, so code that walks the tree must check before
	 * iterating.
	 */
	private java.util.List<ChannelBean> column;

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

	public int getIsMark() {
		return isMark;
	}

	public void setIsMark(int isMark) {
		this.isMark = isMark;
	}

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public long getVts() {
		return vts;
	}

	public void setVts(long vts) {
		this.vts = vts;
	}

	public java.util.List<ChannelBean> getColumn() {
		return column;
	}

	public void setColumn(java.util.List<ChannelBean> column) {
		this.column = column;
	}
}
