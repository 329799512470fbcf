/*
 * One system configuration entry as a key and value string pair. Both strings are stored and
 * returned as given, and the value is never parsed here.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 系统配置项(Gson)
 */
public class SysPropertyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
