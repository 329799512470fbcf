/*
 * Mutable uid and skey pair, created empty or with both values; neither is checked.
 */
package com.telnovel.game.shouyounet.bean;

/**
 * 绑定的礼包账号：uid 与登录票据 skey（作为 Cookie 发给礼包接口）
 */
public class Account {

	private String uid;

	private String skey;

	public Account() {
	}

	public Account(String uid, String skey) {
		this.uid = uid;
		this.skey = skey;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}
}
