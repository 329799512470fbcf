/*
 * Holds one picture's record: an int photo id, a title, a picture URL and an int width and height.
 * The accessors store and return values unchanged, with no checks.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 囧图的一张图(Gson)
 */
public class JiongDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int photosID;
	private String title;
	private String picUrl;
	/**
	 * Width and height are stored as given. An unset size reads 0, so code that derives an aspect
	 * ratio from them must guard against dividing by zero.
	 */
	private int width;
	private int height;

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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
