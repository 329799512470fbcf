/*
 * Holds one game a user can subscribe to, as plain Serializable data. It stores a long code, a
 * name, an icon address and a numeric type, with no logic beyond storing and returning them.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 可订阅的游戏(Gson)
 */
public class SubscribeGameSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private long code;
	private String name;
	private String icon;
	private int type;

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
