/*
 * Opens an HTTP GET and returns the response body stream, making up to three attempts with fixed
 * connect and read timeouts. A non-200 status or a missing stream fails the attempt, and that
 * connection is disconnected before the next try; the caller must close a returned stream.
 */
package com.telnovel.game.imageCache;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches image content over HTTP GET, retrying a few times on failure.
 */
public class HttpGetConnector {
	private final static int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 10 * 1000;
	private final static int REPEATS = 3;

	/***
	 * 返回图片相应内容
	 * @param urlPath 图片地址
	 * @return 响应流，所有尝试均失败时为null
	 */
	public static InputStream getGetResponse(String urlPath) {
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		int i = 0;
		// i++ < REPEATS runs for i = 0, 1, 2, giving three attempts; break leaves on the first
		// success, and if all three fail, in stays null.
		while (i++ < REPEATS) {
			try {
				final URL url = new URL(urlPath);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
				urlConnection.setReadTimeout(READ_TIMEOUT);
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new RuntimeException();
				}
				in = urlConnection.getInputStream();
				if (in == null) {
					throw new RuntimeException();
				}
				break;
			} catch (Exception e) {
				Log.e("HttpGetConnector", "Error in downloadBitmap - " + e);
				if (urlConnection != null) {
					urlConnection.disconnect();
					urlConnection = null;
				}
			}
		}
		return in;
	}

}
