/*
 * Holds a user's profile (uid, nickname, icon, mobile and level). Besides plain setters, parse
 * fills every field at once from a JSONObject.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String nickname;
	private String icon;
	private String mobile;
	private int level;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** 用户信息 {"uid","nickname","icon","mobile","level"} */
	public void parse(JSONObject json) {
		// A null object returns early and leaves every field as it was.
		if (json == null) {
			return;
		}
		// optString gives an empty string for a missing key, so parse overwrites earlier values
		// even when the reply omits them.
		uid = json.optString("uid");
		nickname = json.optString("nickname");
		icon = json.optString("icon");
		mobile = json.optString("mobile");
		// A missing or non-numeric level becomes 0.
		level = json.optInt("level");
	}
}
