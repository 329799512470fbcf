/*
 * Holds one banner column entry as an int group id plus a name and a picture URL, read and written
 * through plain setters with no checks, so the strings stay null and the id 0 until set.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 囧图栏目(Gson)
 */
public class JiongBannerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int groupId;
	private String name;
	private String picUrl;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
