/*
 * Builds a Photo from a JSON object, mapping each key to the field of the same name, and exposes
 * those fields through getters and setters. org.json's opt defaults fill in any key that is
 * missing.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 一张图片：type 1 jpg, 2 gif, 3 视频封面
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int type;
	private long albumId;
	private String title;
	private String content;
	private String middleUrl;
	private String bigUrl;
	private String originalUrl;
	private String videoCoverUrl;
	private long lastUpdateTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMiddleUrl() {
		return middleUrl;
	}

	public void setMiddleUrl(String middleUrl) {
		this.middleUrl = middleUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public void setVideoCoverUrl(String videoCoverUrl) {
		this.videoCoverUrl = videoCoverUrl;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/** 图集里的一张图，字段同photo表的列名 */
	public static Photo createFromJSON(JSONObject json) {
		Photo p = new Photo();
		// A null input gives an empty Photo whose type is 0, not the 1 used below for a missing
		// key, and whose strings are null rather than empty.
		if (json == null) {
			return p;
		}
		p.id = json.optLong("id");
		// A missing type defaults to 1. For example, {"id":5} gives id 5, type 1, albumId 0 and
		// lastUpdateTime 0.
		p.type = json.optInt("type", 1);
		p.albumId = json.optLong("albumId");
		// optString returns an empty string for an absent key, so after parsing a non-null object
		// these text fields are never null.
		p.title = json.optString("title");
		p.content = json.optString("content");
		p.middleUrl = json.optString("middleUrl");
		p.bigUrl = json.optString("bigUrl");
		p.originalUrl = json.optString("originalUrl");
		p.videoCoverUrl = json.optString("videoCoverUrl");
		p.lastUpdateTime = json.optLong("lastUpdateTime");
		return p;
	}
}
