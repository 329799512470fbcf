package com.sohu.changyan.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 畅言请求共用的 HTTP 客户端（多个请求可同时使用）。
 */
public class CYHttpClient {
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int SO_TIMEOUT = 20 * 1000;

	private final HttpClient mHttpClient;

	public CYHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		DefaultHttpClient plain = new DefaultHttpClient(params);
		mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				plain.getConnectionManager().getSchemeRegistry()), params);
	}

	public HttpClient getHttpClient() {
		return mHttpClient;
	}
}
