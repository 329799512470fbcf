/*
 * Describes one live channel by id, name and picture URL, and exposes it to ScrollableHeader as a
 * header entry whose header id is the channel id and whose header title is the channel name.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 直播频道
 */
public class VideoLiveChannelInfo implements Serializable, ScrollableHeader.HeaderObject {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String picUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	@Override
	public String getHeaderId() {
		return id;
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}
}
