/*
 * Keeps the client credentials and the current access token, starts CYOAuthActivity for login, and
 * sends authenticated API calls. Every call method follows one order. First, addDefaultParams adds
 * the client id, token and access mode, or, when there is no token, fails the listener and stops.
 * Next the method adds its own fields, and getUrl picks the https or http base and, for http,
 * signs the fields gathered so far. Then a GET, POST or multipart request is started with the
 * listener. logOut clears the token and user info, so later calls fail until a token is set again.
 */
package com.sohu.changyan.oauthapi;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYGetRequest;
import com.sohu.changyan.http.CYMultipartPostRequest;
import com.sohu.changyan.http.CYPostRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYAttachmentResponse;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.model.response.CYPostCommentResponse;
import com.sohu.changyan.model.response.CYUserInfoResponse;
import com.sohu.changyan.model.response.CYUserReplyResponse;
import com.sohu.changyan.util.CYUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CYOAuthApi {
	private String mClientId;
	private String mClientSecret;
	private String mRedirectUri;
	private CYAccessToken mAccessToken;
	private CYUserInfoResponse mUserinfo;

	/**
	 * Request code for startActivityForResult; compare it in onActivityResult to recognise the
	 * login result.
	 */
	public static final int OAUTH_RESULT_CODE = 26165616;
	/**
	 * Public and also set through setHttps; getUrl reads it to decide whether requests are signed.
	 */
	public boolean isHttps = true;

	public CYOAuthApi(String client_id, String client_secret, String redirectUri) {
		mClientId = client_id;
		mClientSecret = client_secret;
		mRedirectUri = redirectUri;
	}

	/**
	 * The platform id is passed on to CYOAuthActivity, which adds it to the authorize URL only
	 * when it is not 0.
	 */
	public void startAuthorize(int platform_id, Activity activity) {

		Intent intent = new Intent(activity, CYOAuthActivity.class);
		intent.putExtra("platform_id", platform_id);
		intent.putExtra("url", "https://changyan.sohu.com/api/oauth2/authorize");
		Log.d("---------------", intent.toURI());
		activity.startActivityForResult(intent, OAUTH_RESULT_CODE);

	}

	/**
	 * Without the extra, CYOAuthActivity reads a platform id of 0 and leaves it out of the
	 * authorize URL.
	 */
	public void startAuthorize(Activity activity) {

		Intent intent = new Intent(activity, CYOAuthActivity.class);
		intent.putExtra("url", "https://changyan.sohu.com/api/oauth2/authorize");
		Log.d("---------------", intent.toURI());
		activity.startActivityForResult(intent, OAUTH_RESULT_CODE);
	}

	public void getUserInfo(CYRequestListener<CYUserInfoResponse> requestListener) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requestListener)) {
			return;
		}
		String url = getUrl("/user/info", params);
		CYGetRequest<CYUserInfoResponse> request = new CYGetRequest<CYUserInfoResponse>(
				url, params, CYUserInfoResponse.class);
		request.setRequestListener(requestListener);
		request.execute();
	}

	public void postComment(long topic_id, String cmt_content,
			String share_content, long cmt_reply_id, String att_urls,
			String share_list,
			CYRequestListener<CYPostCommentResponse> requestListener) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requestListener)) {
			return;
		}
		params.add("topic_id", topic_id);
		params.add("content", cmt_content);
		params.add("app_type", 50);
		// Optional fields are added only when non-null, and all of them before getUrl, so over
		// http they are covered by the signature.
		if (share_list != null) {
			params.add("share_list", share_list);
		}

		if (share_content != null) {
			params.add("share_content", share_content);
		}

		if (cmt_reply_id > 0) {
			params.add("reply_id", cmt_reply_id);
		}
		String url = getUrl("/comment/submit", params);

		// added after signing, so attachment_urls is not part of the signature
		if (att_urls != null) {
			params.add("attachment_urls", att_urls);
		}
		CYPostRequest<CYPostCommentResponse> request = new CYPostRequest<CYPostCommentResponse>(
				url, params, CYPostCommentResponse.class);
		request.setRequestListener(requestListener);
		request.execute();

	}

	public void getUserNewReply(int pageSize, int pageNo,
			CYRequestListener<CYUserReplyResponse> requestListener) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requestListener)) {
			return;
		}
		// A page size or page number of 0 or less leaves that field out of the request.
		if (pageSize > 0) {
			params.add("page_size", pageSize);
		}
		if (pageNo > 0) {
			params.add("page_no", pageNo);
		}
		String url = getUrl("/user/replies", params);
		CYGetRequest<CYUserReplyResponse> request = new CYGetRequest<CYUserReplyResponse>(
				url, params, CYUserReplyResponse.class);
		request.setRequestListener(requestListener);
		request.execute();

	}

	public void shareComment(long topic_id, String share_content,
			String img_urls, String share_list,
			CYRequestListener<CYBaseResponse> requestListener) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requestListener)) {
			return;
		}
		params.add("topic_id", topic_id);
		// share_content is added even when null, unlike the optional fields below.
		params.add("share_content", share_content);

		if (img_urls != null) {
			params.add("img_urls", img_urls);
		}
		if (share_list != null) {
			params.add("share_list", share_list);
		}
		String url = getUrl("/comment/share", params);
		CYPostRequest<CYBaseResponse> request = new CYPostRequest<CYBaseResponse>(
				url, params, CYBaseResponse.class);
		request.setRequestListener(requestListener);
		request.execute();

	}

	public void addAttachment(String filePath, String description,
			CYRequestListener<CYAttachmentResponse> requestListener) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requestListener)) {
			return;
		}
		if (description != null) {
			params.add("description", description);
		}
		String url = getUrl("/comment/attachment", params);
		// The file path travels to the multipart request as a separate pair, not in params, so it
		// is never part of the signature.
		NameValuePair nvpair = new BasicNameValuePair("file", filePath);
		CYMultipartPostRequest<CYAttachmentResponse> request = new CYMultipartPostRequest<CYAttachmentResponse>(
				url, nvpair, params, CYAttachmentResponse.class);
		request.setRequestListener(requestListener);
		request.execute();

	}

	/**
	 * Clears in-memory state only; no request is sent to the server.
	 */
	public void logOut() {
		mUserinfo = null;
		mAccessToken = null;
	}

	private boolean addDefaultParams(CYParameters params,
			CYRequestListener<?> listener) {

		// With no token, the listener's failure callback runs at once on the calling thread and no
		// request is made.
		if (mAccessToken == null) {
			CYException ce = new CYException();
			ce.error_code = 990101;
			ce.error_description = "OAE_ACCESSTOKEN_MISS";
			ce.error_friendly_msg = "认证码丢失";
			listener.onCYRequestFailed(ce);
			return false;
		}
		params.add("client_id", mClientId);
		params.add("access_token", mAccessToken.access_token);
		params.add("access_mode", 3);
		return true;

	}

	// over plain http the parameters are signed with the client secret
	private String getUrl(String url, CYParameters params) {
		String rurl;
		if (isHttps) {
			rurl = "https://changyan.sohu.com/api/2" + url;
		} else {
			rurl = "http://changyan.sohu.com/api/2" + url;

			// The nonce is the calling thread's running time in milliseconds, from
			// SystemClock.currentThreadTimeMillis, as a string.
			String nonce = "" + SystemClock.currentThreadTimeMillis();
			params.add("nonce", nonce);

			// The sign covers every field added so far, including the nonce, and is added last so
			// it does not cover itself.
			String sign = CYUtil.hmacSha1Validate(params, mClientSecret);
			params.add("sign", sign);
		}
		return rurl;
	}

	public String getclient_id() {
		return mClientId;
	}

	public String getclient_secret() {
		return mClientSecret;
	}

	public String getredirecturi() {
		return mRedirectUri;
	}

	public CYAccessToken getToken() {
		return mAccessToken;
	}

	public void setHttps(boolean ishttps) {
		isHttps = ishttps;
	}

	/**
	 * Replaces any current token with one built from the given values.
	 */
	public void setCYAccessToken(String at, long ei, String tt) {
		mAccessToken = new CYAccessToken(at, ei, tt);
	}

	public void setCYAccessToken(String at) {
		mAccessToken = new CYAccessToken(at);
	}

	public void setAccessToken(CYAccessToken accessToken) {
		this.mAccessToken = accessToken;
	}

	public CYUserInfoResponse getmUserinfo() {
		return mUserinfo;
	}

	public void setmUserinfo(CYUserInfoResponse mUserinfo) {
		this.mUserinfo = mUserinfo;
	}

}
