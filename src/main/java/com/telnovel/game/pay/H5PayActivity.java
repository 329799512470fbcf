/*
 * Hosts a WebView that loads a payment page named in the launching intent, with payInfo appended
 * as query text; web links stay in the view, other schemes go to whatever app the system picks,
 * and Back walks the page history first.
 */
package com.telnovel.game.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付宝客户端不可用时（结果 4000）的网页支付：打开 extras 里的 url，把 payInfo 作为参数带上。
 * 网页里跳回支付宝客户端或其他应用的链接交给系统打开。
 */
public class H5PayActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras == null ? null : extras.getString("url");
		String payInfo = extras == null ? null : extras.getString("payInfo");
		// With no url the activity closes before any WebView exists, which is why the later
		// methods check mWebView for null.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (link.startsWith("http://") || link.startsWith("https://")) {
					view.loadUrl(link);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					} catch (Exception e) {
						// 没有能打开的应用
					}
				}
				// Returning true tells the WebView the link was handled here, so it never loads it
				// by itself.
				return true;
			}
		});
		if (!TextUtils.isEmpty(payInfo)) {
			// Example: a url with no '?' gets '?' plus payInfo; one that already has a query gets
			// '&' plus payInfo.
			url = url + (url.contains("?") ? "&" : "?") + payInfo;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
