/*
 * Serializable holder of a url string and a data string, with plain getters and setters; it does
 * no parsing or checking.
 */
package com.telnovel.game.ad.bean;

import java.io.Serializable;

/**
 * 广告返回里的附加统计信息(字段原样保存)
 */
public class CustomAdOsTrd implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String data;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
