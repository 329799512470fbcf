/*
 * Holds one game category read from JSON: its id, name, icon and count, plus a subList of child
 * categories of the same type, so categories can be nested.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 游戏分类(Gson)
 */
public class GameCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String icon;
	private int count;
	/**
	 * Null when the JSON has no subList, so check before iterating.
	 */
	private java.util.List<GameCategoryBean> subList;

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

	public java.util.List<GameCategoryBean> getSubList() {
		return subList;
	}

	public void setSubList(java.util.List<GameCategoryBean> subList) {
		this.subList = subList;
	}
}
