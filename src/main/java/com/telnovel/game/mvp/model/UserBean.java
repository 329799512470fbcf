/*
 * Holds the logged-in user's identity, nickname and icon together with three credential strings,
 * as plain Serializable data. The class only stores and returns them; nothing here reads or writes
 * preferences.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 登录用户(存在偏好 key_user 里，Gson)：ppinf/ppmdig/pprdig 为登录凭证
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String nickname;
	private String icon;
	/**
	 * ppinf, ppmdig and pprdig are kept as opaque strings. None of them is checked, combined or
	 * derived from another field.
	 */
	private String ppinf;
	private String ppmdig;
	private String pprdig;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getPpinf() {
		return ppinf;
	}

	public void setPpinf(String ppinf) {
		this.ppinf = ppinf;
	}

	public String getPpmdig() {
		return ppmdig;
	}

	public void setPpmdig(String ppmdig) {
		this.ppmdig = ppmdig;
	}

	public String getPprdig() {
		return pprdig;
	}

	public void setPprdig(String pprdig) {
		this.pprdig = pprdig;
	}
}
