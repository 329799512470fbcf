/*
 * Groups per-game gift counts under a name and an int type. list holds the MobileGiftCountBean
 * entries; no count is summed or derived here.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 礼包数分组(本机/订阅的游戏)
 */
public class GiftCountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int type;
	private java.util.List<MobileGiftCountBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public java.util.List<MobileGiftCountBean> getList() {
		return list;
	}

	public void setList(java.util.List<MobileGiftCountBean> list) {
		this.list = list;
	}
}
