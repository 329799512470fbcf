/*
 * Holds the result of claiming a gift code, read from JSON: account and password strings, an int
 * status and a msg text. The values are stored as received, and status is not checked here.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 领到的礼包码(Gson)
 */
public class GiftAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String password;
	private int status;
	private String msg;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
