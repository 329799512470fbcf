package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 资讯的平台分类(端游/手游)
 */
public class NewsPlatformInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeaderId() {
		return String.valueOf(id);
	}

	public String getHeaderTitle() {
		return name;
	}
}
