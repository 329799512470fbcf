/*
 * Serializable holder for an activity entry's image address, target web address and title, with
 * plain getters and setters and no parsing of its own.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 活动条目
 */
public class ActivityCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;
	private String webUrl;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
