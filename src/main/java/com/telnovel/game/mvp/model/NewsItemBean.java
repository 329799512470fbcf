/*
 * Holds one news entry: an id and key, two separate title fields, a small and a large picture URL
 * plus a list of content pictures, class and channel text, a uri, and a comment count. Every value
 * is a String except the picture list. Numeric-looking fields therefore arrive unparsed, and any
 * field reads null until set.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 资讯(Gson)
 */
public class NewsItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Stored separately from title; neither one falls back to the other when empty.
	 */
	private String newsTitle;
	private String picUrl;
	private String bigPicUrl;
	/**
	 * The getter returns the stored list itself, so edits through it change this bean. It is null
	 * until set.
	 */
	private java.util.List<String> contentPicList;
	private String newsKey;
	private String newsClass;
	private String newsChannel;
	private String uri;
	/**
	 * Stored as given; no parsing or formatting happens here.
	 */
	private String nts;
	/**
	 * A String, not an int, so an empty or non-numeric value passes through unchanged, and parsing
	 * it is the caller's job.
	 */
	private String commentNumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public java.util.List<String> getContentPicList() {
		return contentPicList;
	}

	public void setContentPicList(java.util.List<String> contentPicList) {
		this.contentPicList = contentPicList;
	}

	public String getNewsKey() {
		return newsKey;
	}

	public void setNewsKey(String newsKey) {
		this.newsKey = newsKey;
	}

	public String getNewsClass() {
		return newsClass;
	}

	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}

	public String getNewsChannel() {
		return newsChannel;
	}

	public void setNewsChannel(String newsChannel) {
		this.newsChannel = newsChannel;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getNts() {
		return nts;
	}

	public void setNts(String nts) {
		this.nts = nts;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}
}
