package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;

/**
 * 通用网页：链接、广告（CATE_AD / AD）、活动（ACTIVITY）、攻略等的网页。
 * extras：CATEGORY，地址 URL_ADDRESS（或 url_address），可选 title（没有时用网页标题）。
 * 活动入口不带地址时打开活动列表。
 */
public class WebViewActivity extends Activity {

	/**
	 * Extra key for the category; CATE_AD and CATE_ACTIVITY are the values this class compares
	 * against.
	 */
	public static final String CATEGORY = "CATEGORY";
	/**
	 * The upper-case key is read first; URL_LOWER is consulted only when this one is null or
	 * empty.
	 */
	public static final String URL = "URL_ADDRESS";
	public static final String URL_LOWER = "url_address";
	public static final String TITLE = "title";

	public static final String CATE_AD = "CATE_AD";
	public static final String CATE_ACTIVITY = "ACTIVITY";
	public static final String CATE_COMMON_PAGE = "CATE_COMMON_PAGE";

	private WebView mWebView;
	private NormalEmptyView mEmptyView;
	private GlobalTitleView mTitleView;
	private String mUrl;
	private boolean mFixedTitle;
	private boolean mLoadFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String category = intent.getStringExtra(CATEGORY);
		mUrl = intent.getStringExtra(URL);
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = intent.getStringExtra(URL_LOWER);
		}
		if (TextUtils.isEmpty(mUrl)) {
			// Without an address, only the activity category leads somewhere else (the events
			// list). Every other category just closes.
			if (CATE_ACTIVITY.equals(category)) {
				startActivity(new Intent(this, EventsListActivity.class));
			}
			finish();
			return;
		}
		if (!mUrl.contains("://")) {
			mUrl = "http://" + mUrl;
		}
		setContentView(R.layout.activity_mwebview);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web);
		String title = intent.getStringExtra(TITLE);
		if (TextUtils.isEmpty(title)) {
			if (CATE_ACTIVITY.equals(category)) {
				title = "活动";
			} else {
				title = "";
			}
		} else {
			// A caller-given title is fixed, so onReceivedTitle will not replace it with the
			// page's own title.
			mFixedTitle = true;
		}
		mTitleView.setTitle(title);
		mTitleView.setLeftDiyBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mEmptyView = (NormalEmptyView) findViewById(R.id.empty);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads whatever page the WebView is currently on, not necessarily mUrl.
				mWebView.reload();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		// JavaScript and DOM storage are enabled, and the wide viewport with overview mode scales
		// the page to fit the screen width.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Empty page titles are ignored, so the category default or the previous title
				// stays visible.
				if (!mFixedTitle && !TextUtils.isEmpty(pageTitle)) {
					mTitleView.setTitle(pageTitle);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Returning false lets the WebView load http and https links itself.
				if (link.startsWith("http://") || link.startsWith("https://")) {
					return false;
				}
				// tel:、下载、应用的链接交给系统
				try {
					// The launch attempt is wrapped in try/catch, because starting an intent
					// nobody can handle throws.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				} catch (Exception e) {
					// 没有能打开的应用
				}
				// Returning true stops the WebView from trying to load a scheme it cannot handle,
				// whether or not an app was found.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String address, Bitmap favicon) {
				// Each new page load clears the failure flag and shows loading again. This also
				// replaces the error shown earlier for no network.
				mLoadFailed = false;
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
			}

			@Override
			public void onPageFinished(WebView view, String address) {
				// After a failed load the error view stays up, since onPageFinished is still
				// called after onReceivedError.
				if (!mLoadFailed) {
					mEmptyView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mLoadFailed = true;
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
			}
		});
		// When the network is down, the error state is shown up front, but the load is still
		// attempted.
		if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
			mLoadFailed = true;
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
		}
		mWebView.loadUrl(mUrl);
	}

	/** 当前打开的地址 */
	public String getUrl() {
		return mUrl;
	}

	@Override
	public void onBackPressed() {
		// mWebView is null when onCreate finished early for a missing address, so this falls
		// through to the default back behaviour.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// This null check covers the same early finish, where the WebView was never looked up.
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
