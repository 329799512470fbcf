/*
 * Runs the OAuth2 authorization-code login inside a WebView and returns the outcome to the
 * activity that started it. onCreate clears cookies and loads the authorize URL, built from the
 * intent's url plus the client id, the redirect uri and an optional access token and platform id.
 * When a page starts loading at the redirect uri, the web client reads code or error from its
 * query. A code is exchanged for a token by a POST, the token is stored in the shared OAuth API
 * and the activity finishes with RESULT_OK. Failures put a CYException under the extra key
 * "CYException" with RESULT_CANCELED.
 */
package com.sohu.changyan.oauthapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYPostRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.util.CYUtil;
import com.sohu.sdktest.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;

public class CYOAuthActivity extends Activity {

	WebView mWebView;
	Button mButton;
	SohuWebClient mWebClient;
	/**
	 * Result intent that setCYException fills; onOAuthFailed builds its own fresh intent instead.
	 */
	Intent returnIntent;
	private static final int AUTH_WEBVIEW = 1;
	private String mRedirectUri;
	private String mClientSecret;
	private String mClientId;

	private int mPlatform_id;// 平台id

	/**
	 * Shared instance that onReceivedError overwrites and returns as the cancellation result.
	 */
	CYException exception;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before addWebView, which looks up the main_window container in
		// it.
		this.setContentView(R.layout.oauth_activity);

		Intent intent = this.getIntent();
		returnIntent = new Intent();

		mClientId = Changyan.getInstance().getOAuthApi().getclient_id();
		mClientSecret = Changyan.getInstance().getOAuthApi().getclient_secret();
		mRedirectUri = Changyan.getInstance().getOAuthApi().getredirecturi();

		mPlatform_id = intent.getIntExtra("platform_id", 0);
		url = intent.getStringExtra("url");
		String access_token = intent.getStringExtra("access_token");

		exception = new CYException();

		addWebView();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clears all WebView cookies so a previous login session is not reused by the authorize
		// page.
		cookieManager.removeAllCookie();

		CYParameters parameters = new CYParameters();
		parameters.add("redirect_uri", mRedirectUri);
		parameters.add("response_type", "code");
		parameters.add("client_id", mClientId);
		if (access_token != null) {
			parameters.add("access_token", access_token);
		}
		// A platform_id extra of 0, or no extra at all, leaves the parameter out.
		if (mPlatform_id != 0) {
			parameters.add("platform_id", mPlatform_id);
		}
		parameters.add("display", "mobile");

		try {
			url = CYUtil.getGetURL(url, parameters);
			Log.d("url------------------", url);
			startRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
			CYException ce = new CYException();
			ce.error_msg = e.getMessage();
			setCYException(ce);
		}

	}

	private void onOAuthFailed(CYParameters parameters) {
		Intent returnIntent = new Intent();

		CYException ce = new CYException();
		for (NameValuePair param : parameters) {
			if (param.getName().compareToIgnoreCase("error") == 0) {
				// Integer.decode accepts decimal, 0x hex or leading-zero octal, so "0x10" gives
				// 16; a non-numeric value throws NumberFormatException, and if several error
				// parameters appear the last one wins.
				ce.error_code = Integer.decode(param.getValue());
			}
		}

		returnIntent.putExtra("CYException", (Parcelable) ce);
		setResult(RESULT_CANCELED, returnIntent);
		this.finish();
	}

	private class SohuWebClient extends WebViewClient {

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			exception.error_code = 992001;
			exception.error_description = "网络错误";
			exception.error_friendly_msg = "网络错误，请检查您的网络设置";

			Log.d("WebViewClient onError", errorCode + description);
			setCYException(exception);
			finish();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// intercepts the redirect back to the redirect uri and reads code or error from its query
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			StringTokenizer st = new StringTokenizer(url, "?");
			String uri = st.nextToken();
			Log.d("--------------url-------------------", url);
			// The prefix match ignores case, so the redirect is recognised whatever casing the
			// server uses.
			if (uri.toLowerCase().startsWith(mRedirectUri.toLowerCase())) {
				if (st.hasMoreTokens()) {
					String query = st.nextToken();
					CYParameters parameters = CYUtil.DecodeGetParams(query);
					// The first parameter named code or error decides the outcome; if neither is
					// present, loading still stops and the activity stays open.
					for (NameValuePair param : parameters) {
						if (param.getName().compareToIgnoreCase("code") == 0) {
							Log.d("code", param.getValue());
							startGetAccessToken(param.getValue());
							break;
						}

						if (param.getName().compareToIgnoreCase("error") == 0) {
							onOAuthFailed(parameters);
							break;
						}
					}
					// Stops the WebView from loading the redirect target once it has been handled.
					view.stopLoading();
				} else {
					super.onPageStarted(view, url, favicon);
				}

			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

	}

	private void addWebView() {
		mWebView = new WebView(this);
		mWebClient = new SohuWebClient();
		mWebView.setWebViewClient(mWebClient);
		mWebView.setId(AUTH_WEBVIEW);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_window);
		LayoutParams wParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.getSettings().setJavaScriptEnabled(true);
		wParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		wParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addView(mWebView, wParams);
	}

	private void startRequest(String url2) throws MalformedURLException,
			UnsupportedEncodingException {
		mWebView.loadUrl(url2);
	}

	private void startGetAccessToken(String authorizationcode) {

		Log.d("code", authorizationcode);
		CYParameters parameters = new CYParameters();
		parameters.add("client_id", mClientId);
		parameters.add("client_secret", mClientSecret);
		parameters.add("redirect_uri", mRedirectUri);
		parameters.add("code", authorizationcode);
		parameters.add("grant_type", "authorization_code");

		CYPostRequest<CYAccessToken> request = new CYPostRequest<CYAccessToken>(
				"https://changyan.sohu.com/api/oauth2/token", parameters,
				CYAccessToken.class);
		request.setRequestListener(new CYRequestListener<CYAccessToken>() {

			@Override
			public void onCYRequestSucceeded(CYAccessToken jsonClass) {

				// A response without an access token returns without finishing, so the activity
				// stays open with whatever result was set before.
				if (jsonClass == null || jsonClass.access_token == null) {
					return;
				}
				Log.d("succeeded", jsonClass.access_token);

				Changyan sdk = Changyan.getInstance();
				sdk.getOAuthApi().setAccessToken(jsonClass);
				Log.d("access_token", Changyan.getInstance().getOAuthApi()
						.getToken().access_token);

				// No result intent is attached on success; the caller reads the token from the
				// shared OAuth API.
				CYOAuthActivity.this.setResult(RESULT_OK);

				CYOAuthActivity.this.finish();
			}

			@Override
			public void onCYRequestFailed(CYException exception) {

				Log.d("failed", exception.error_code
						+ exception.error_description);
				CYOAuthActivity.this.setCYException(exception);
				CYOAuthActivity.this.finish();
			}

		});
		request.execute();

	}

	/**
	 * Only records the cancelled result; callers finish the activity themselves. The cast requires
	 * CYException to be Parcelable, or it throws ClassCastException.
	 */
	public void setCYException(CYException exception) {
		CYException reException = exception;
		returnIntent.putExtra("CYException", (Parcelable) reException);
		setResult(RESULT_CANCELED, returnIntent);
	}
}
