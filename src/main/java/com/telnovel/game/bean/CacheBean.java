/*
 * Serializable record of a cached network response: the request URL, the response text and a time,
 * keyed by a nullable Long id.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 网络请求的缓存：id 为URL的hashCode
 */
public class CacheBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so it is null until set, unlike the primitive time field, which starts at 0.
	 */
	private Long id;
	private String url;
	private String response;
	private long time;

	public CacheBean() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
