/*
 * Serializable pair of key and name strings with getters and setters only; both start null.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 排行筛选条件：key 请求参数值，name 显示名
 */
public class FilterCategoryTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
