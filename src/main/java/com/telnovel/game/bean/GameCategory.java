/*
 * Holds one category tab, an id and a name, for the ranking and server-opening lists, and exposes
 * both to ScrollableHeader as the header id and title. Instances come from createFromJson or from
 * the setters.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 游戏分类(排行、开服开测的分类标签)
 */
public class GameCategory implements Serializable, ScrollableHeader.HeaderObject {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 排行分类 {"id","name"} */
	public static GameCategory createFromJson(JSONObject json) {
		// A null json still yields a category, but with null id and name. A present json with a
		// missing key yields "", because optString returns an empty string.
		GameCategory c = new GameCategory();
		if (json != null) {
			c.id = json.optString("id");
			c.name = json.optString("name");
		}
		return c;
	}

	@Override
	public String getHeaderId() {
		return id;
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}
}
