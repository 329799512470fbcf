/*
 * Describes one event: name, page URL, picture URL, start and end times as text, and status. It
 * fills itself from a JSON object through createFromJSON, which returns the same instance so calls
 * can be chained.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 活动
 */
public class EventBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String htmlUrl;
	private String picUrl;
	private String startTime;
	private String endTime;
	private int status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 活动 {"id","name","htmlUrl","picUrl","startTime","endTime","status"} */
	public EventBean createFromJSON(JSONObject json) {
		if (json == null) {
			return this;
		}
		id = json.optLong("id");
		name = json.optString("name");
		// Only htmlUrl keeps a JSON null: an explicit null or a missing key gives null, while the
		// other strings become empty text.
		htmlUrl = json.isNull("htmlUrl") ? null : json.optString("htmlUrl");
		picUrl = json.optString("picUrl");
		startTime = json.optString("startTime");
		endTime = json.optString("endTime");
		status = json.optInt("status");
		return this;
	}
}
