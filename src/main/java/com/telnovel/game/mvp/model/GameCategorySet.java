/*
 * Groups categories read from JSON under a name and an int type. list holds the GameCategoryBean
 * entries, and each entry may hold its own subList.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 游戏分类组(Gson)
 */
public class GameCategorySet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int type;
	private java.util.List<GameCategoryBean> list;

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

	public java.util.List<GameCategoryBean> getList() {
		return list;
	}

	public void setList(java.util.List<GameCategoryBean> list) {
		this.list = list;
	}
}
