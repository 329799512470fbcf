/*
 * Holds one list of tag strings; the getter hands back the stored reference itself, which stays
 * null until the setter runs.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 本地信鸽标签(Gson)
 */
public class LocalXinGeTagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private java.util.List<String> tags;

	public java.util.List<String> getTags() {
		return tags;
	}

	public void setTags(java.util.List<String> tags) {
		this.tags = tags;
	}
}
