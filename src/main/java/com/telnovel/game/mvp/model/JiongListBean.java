/*
 * Holds one list entry: an int photo id, a title, a cover picture URL, a long index date and an
 * int count. The setters accept any value, and the fields read null or 0 until set.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 囧图列表项(Gson)
 */
public class JiongListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unset ids read 0, which cannot be told apart from a real id of 0.
	 */
	private int photosID;
	private String title;
	private String picUrl;
	/**
	 * Kept as a long, so values past the int range fit without truncation.
	 */
	private long indexDate;
	private int count;

	public int getPhotosID() {
		return photosID;
	}

	public void setPhotosID(int photosID) {
		this.photosID = photosID;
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

	public long getIndexDate() {
		return indexDate;
	}

	public void setIndexDate(long indexDate) {
		this.indexDate = indexDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
