/*
 * Plain serializable holder for one entry of the picture-set list: id, title, picUrl, count, an
 * orderts string and an isAd flag.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 图集列表里的一项(Gson)：isAd 广告项
 */
public class PicsItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String picUrl;
	private int count;
	private String orderts;
	/**
	 * The accessors are named getIsAd and setIsAd. As a primitive, the flag is false until set.
	 */
	private boolean isAd;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrderts() {
		return orderts;
	}

	public void setOrderts(String orderts) {
		this.orderts = orderts;
	}

	public boolean getIsAd() {
		return isAd;
	}

	public void setIsAd(boolean isAd) {
		this.isAd = isAd;
	}
}
