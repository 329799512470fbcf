/*
 * Starts a Weibo single sign-on: the constructor reads the app key from PassportLib, and login()
 * initializes the SDK, builds AuthInfo from that key, the redirect URL and the scope, and calls
 * authorize on a new SsoHandler with a WeiboAuthListener. The redirect URL and scope are static,
 * so their setters affect every later login. The SsoHandler is also static and exposed through
 * getSsoHandler.
 */
package com.zenlanor.platformsdk.auth.weibo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.auth.weibo.api.WeiboUserApi;
import com.zenlanor.platformsdk.callback.ILoginManager;
import com.zenlanor.platformsdk.callback.PlatformActionListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboLoginManager implements ILoginManager {

	PlatformActionListener mPlatformActionListener;
	Context mContext;
	/**
	 * Static, so each new manager overwrites the key for all instances.
	 */
	static String mSinaAppKey;
	private AuthInfo mAuthInfo = null;
	private static String redirectUrl = "https://api.weibo.com/oauth2/default.html";

	private static String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	/**
	 * Null until the first login; each login replaces it.
	 */
	private static SsoHandler mSsoHandler;

	WeiboUserApi userAPI;

	public static String getRedirectUrl() {
		return redirectUrl;
	}

	public static String getScope() {
		return scope;
	}

	public static SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	public static void setRedirectUrl(String url) {
		// A null or empty URL is ignored and the previous one stays; setScope has no such check.
		if (!TextUtils.isEmpty(url)) {
			redirectUrl = url;
		}
	}

	public static void setScope(String sc) {
		scope = sc;
	}

	/**
	 * Field initializers run before the constructor body, so this listener gets the instance
	 * before mContext is set.
	 */
	RequestListener mListener = new WeiboRequestListener(this);

	public WeiboLoginManager(Context context) {
		mContext = context;
		mSinaAppKey  = PassportLib.getWeiboAppId();
	}

	@Override
	public void login(PlatformActionListener platformActionListener) {
		mPlatformActionListener = platformActionListener;

		// 创建微博实例
		SdkInitializer.init(mContext);
		mAuthInfo = new AuthInfo(mContext, mSinaAppKey, redirectUrl, scope);
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		mSsoHandler = new SsoHandler((Activity) mContext, mAuthInfo);
		mSsoHandler.authorize(new WeiboAuthListener(this));

	}
}
