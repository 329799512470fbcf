/*
 * Plain holder filled through setters with request id, HTTP status, headers and the RequestTask
 * that produced it; fields stay zero or null until set and nothing is validated.
 */
package com.telnovel.game.shouyounet;

import org.apache.http.Header;

/**
 * 一次网络请求的应答：请求id、HTTP状态、应答头和发出它的请求
 */
public class Response {

	private int id;

	private int httpStatus;

	private Header[] headers;

	private RequestTask requestTask;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	public RequestTask getRequestTask() {
		return requestTask;
	}

	public void setRequestTask(RequestTask requestTask) {
		this.requestTask = requestTask;
	}
}
