/*
 * Holds a token string and its long expire value read from JSON; nothing here checks whether the
 * token has expired.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 领礼包的令牌(Gson)
 */
public class GiftTokenBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private long expire;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}
}
