/*
 * Holds one news platform tab, an id and a name, and exposes them to ScrollableHeader as the
 * header id and title.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 资讯的平台分类(端游/手游)
 */
public class NewsPlatformInfo implements Serializable, ScrollableHeader.HeaderObject {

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

	@Override
	public String getHeaderId() {
		// The numeric id is turned into text for the header API, so id 2 gives "2".
		return String.valueOf(id);
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}
}
