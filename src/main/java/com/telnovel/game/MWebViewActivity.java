/*
 * Shows a web page in a WebView. Its title bar back button walks the page history, an empty/error
 * overlay covers loading and failures, and a JavaScript bridge is named webGetAndroidData. For the
 * trading category it tags the user agent and, on each resume, reloads the page with login
 * parameters once the user has logged in, or with logout=1 once they have logged out. The bridge's
 * getPassportToken hands the same login string to page script, but only while the current page
 * shares the host of the starting URL.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;

/**
 * 该web为交易专用web页
 * 
 * 
 */
public class MWebViewActivity extends Activity {

	private WebView webview;
	public static final String URL = "URL";
	public static final String CATEGORY = "CATEGORY";
	public static final String CATE_TRADING_PAGE = "CATE_TRADING_PAGE";
	private String url;
	private MWebViewActivity context;
	private GlobalTitleView mTitleView;
	private NormalEmptyView empty;
	/**
	 * Handler message codes: LOAD_ERROR shows the error overlay, and LOAD_GONE hides the overlay
	 * after a page has finished.
	 */
	private static final int LOAD_ERROR = 33;
	private static final int LOAD_GONE = 34;
	private String category;
	/**
	 * It is written by onPageStarted on the UI thread and read by getPassportToken, which WebView
	 * calls on its own bridge thread; volatile makes the latest page visible there.
	 */
	private volatile String currentPageUrl;
	private boolean loadFailed;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_ERROR:
				loadError();
				break;
			case LOAD_GONE:
				empty.setVisibility(View.GONE);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mwebview);
		context = this;
		url = getIntent().getStringExtra(URL);
		category = getIntent().getStringExtra(CATEGORY);
		initView();
	}

	/**
	 * Records whether the last trading-page load carried login parameters, so onResume reloads
	 * only when the login state has flipped.
	 */
	private boolean loginState = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (CATE_TRADING_PAGE.equals(category)) {
			Log.i("jiaoyi", "进入交易resume:" + url);
			String token = buildPassportToken();
			Log.i("jiaoyi", "token present:" + !TextUtils.isEmpty(token));
			// Example: with url "shop?a=1", a logged-in user and loginState false, url becomes
			// "shop?ppinf=…&ppmdig=…&pprdig=…" and is loaded. A later resume with the same login
			// state loads nothing.
			if (!TextUtils.isEmpty(token) && !loginState) {
				loginState = true;
				url = cutQueryString(url) + "?" + token;
				Log.i("jiaoyi", "url_Address重新加载:" + cutQueryString(url));

				webview.loadUrl(url);
			} else if (TextUtils.isEmpty(token) && loginState) {
				loginState = false;
				url = cutQueryString(url) + "?logout=1";
				Log.i("jiaoyi", "url_Address重新加载:" + url);
				webview.loadUrl(url);
			}
		}
		
	}

	/**
	 * Strips everything from the first '?', so "a/b?x=1" gives "a/b". A null url throws
	 * NullPointerException.
	 */
	public String cutQueryString(String url){
		if (url.contains("?")) {
			return url.substring(0, url.indexOf("?"));
		}
		return url;
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		empty = (NormalEmptyView) findViewById(R.id.empty);
		empty.setVisibility(View.VISIBLE);
		empty.setEmptyType(1);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web);
		mTitleView.setTitle("交易商城");
		mTitleView.setLeftDiyBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		initWebView();

	}

	/**
	 * 初始化webView
	 */
	private void initWebView() {

		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Exposes this activity's @JavascriptInterface methods, here getPassportToken, to page
		// script under the name webGetAndroidData.
		webview.addJavascriptInterface(this, "webGetAndroidData");
		if (CATE_TRADING_PAGE.equals(category)) {
			String user_agent = webview.getSettings().getUserAgentString();
			webview.getSettings().setUserAgentString(user_agent + "_appjiaoyi");
		}
		Log.i("user_agent", webview.getSettings().getUserAgentString());

		webview.loadUrl(url);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("mwebview", "shouldOverrideUrlLoading:" + url);
				// tel: links open the dialer with that number, and every other link loads in this
				// WebView. Returning true stops the system from also handling the link.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse(url);
					intent.setData(data);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, final String address,
					Bitmap favicon) {
				Log.i("mwebview", "onPageStarted:" + context.url);
				currentPageUrl = address;
				loadFailed = false;
				// On this one support page the back button reloads the activity's starting url
				// instead of walking history. Every other page restores the history-based back
				// behaviour.
				if (address
						.equals("http://wpd.b.qq.com/page/info.php?nameAccount=4000000000")) {
					mTitleView
							.setLeftDiyBtnOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									webview.loadUrl(context.url);
								}
							});
				} else {
					mTitleView
							.setLeftDiyBtnOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (webview.canGoBack()) {
										webview.goBack();
									} else {
										onBackPressed();
									}
								}
							});
				}
				// The overlay is shown at every page start and is hidden only by a LOAD_GONE
				// message posted from onPageFinished.
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(1);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("mwebview", "onPageFinished:" + url);
				// When onReceivedError has flagged this load, the error overlay stays up instead
				// of being hidden; onPageStarted clears the flag for the next load.
				if (loadFailed)
					return;
				// With a network the overlay is hidden 500 ms later. Without one the error overlay
				// is shown even though the page reported finished.
				if (CheckNetWorkStatus.isNetworkAvailable(context))
					handler.sendEmptyMessageDelayed(LOAD_GONE, 500);
				else
					handler.sendEmptyMessage(LOAD_ERROR);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("mwebview", "onReceivedError:" + context.url);
				loadFailed = true;
				// Drops any pending hide, so an earlier page's delayed LOAD_GONE cannot remove the
				// error overlay.
				handler.removeMessages(LOAD_GONE);
				handler.sendEmptyMessage(LOAD_ERROR);
			}
		});

	}

	private void initWebViewForHTML5() {
		webview.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webview.getSettings().setDatabasePath(dir);
		webview.getSettings().setDomStorageEnabled(true);

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}
		});

	}

	private void loadError() {
		ToastUtil.showMessageText(this,
				getResources().getString(R.string.no_net));
		empty.setVisibility(View.VISIBLE);
		empty.setErrorRes(R.string.loading_text);
		empty.setEmptyType(2);
		// Tapping the error overlay reloads the current page, which restarts the overlay cycle
		// through onPageStarted.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
	}

	/**
	 * 获取通行证登陆信息
	 */
	@JavascriptInterface
	public String getPassportToken() {
		// Script on any page whose host differs from the starting url's gets an empty string, so
		// sites reached by navigation receive no login data.
		if (!isOwnPage(currentPageUrl)) {
			return "";
		}
		return buildPassportToken();
	}

	private boolean isOwnPage(String pageUrl) {
		if (pageUrl == null || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		// Hosts are compared ignoring case, so "Shop.Example" matches "shop.example". A URL with
		// no host, such as "about:blank", never matches.
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	private String buildPassportToken() {
		PPUserBean user = PPUtil.getLoginedUser();
		if (user != null) {
			// Builds a query string from the three passport values. It is empty when no user is
			// logged in, which onResume treats as logged out.
			return "ppinf=" + user.getPpinf() + "&ppmdig="
					+ user.getPpmdig() + "&pprdig=" + user.getPprdig();
		}
		return "";
	}

}
