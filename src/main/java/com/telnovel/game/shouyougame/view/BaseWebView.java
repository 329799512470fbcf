/*
 * A WebViewClient that loads each requested link in the same WebView with loadUrl and returns true
 * to take over the navigation.
 */
package com.telnovel.game.shouyougame.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 手游页面内网页的 WebViewClient：链接在本 WebView 里打开
 */
public class BaseWebView extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
