/*
 * Builds parameter sets for two public read calls and sends each one as a GET request whose
 * listener receives the parsed response. Each call adds client_id first, then only the optional
 * values that are set, and then asks getUrl for the address. getUrl must come last: in http mode
 * it appends nonce and sign to the same parameter set, and the signature covers every parameter
 * added before it. isHttps is shared mutable state that every call reads.
 */
package com.sohu.changyan.shareapi;

import android.os.SystemClock;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.http.CYGetRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.util.CYUtil;

/**
 * 畅言的公开读取接口（不需要登录）：载入话题（含第一页评论）、分页读评论。
 * 与 CYOAuthApi 一样走 https://changyan.sohu.com/api/2；改用 http 时参数带 nonce 并签名。
 */
public class CYShareApi {
	private String mClientId;
	private String mClientSecret;
	/**
	 * Defaults to https, where no nonce or signature is added; setHttps(false) switches later
	 * calls to signed http.
	 */
	public boolean isHttps = true;

	public CYShareApi(String client_id, String client_secret) {
		mClientId = client_id;
		mClientSecret = client_secret;
	}

	/**
	 * GET /topic/load：按来源 id 载入（没有时由服务器创建）话题，返回话题 id、评论总数和第一页评论。
	 * 为 null 的参数不发送。
	 */
	public void getTopicInfo(String topic_url, String topic_source_id, String topic_title,
			String topic_category_id, String style, String order_by, String depth, int page_size,
			CYRequestListener<CYLoadInfoResponse> requestListener) {
		CYParameters params = new CYParameters();
		params.add("client_id", mClientId);
		addIfPresent(params, "topic_url", topic_url);
		addIfPresent(params, "topic_source_id", topic_source_id);
		addIfPresent(params, "topic_title", topic_title);
		addIfPresent(params, "topic_category_id", topic_category_id);
		addIfPresent(params, "style", style);
		addIfPresent(params, "order_by", order_by);
		addIfPresent(params, "depth", depth);
		// A zero or negative size leaves page_size out of the request entirely; page_no below
		// follows the same rule.
		if (page_size > 0) {
			params.add("page_size", page_size);
		}
		String url = getUrl("/topic/load", params);
		CYGetRequest<CYLoadInfoResponse> request = new CYGetRequest<CYLoadInfoResponse>(
				url, params, CYLoadInfoResponse.class);
		request.setRequestListener(requestListener);
		request.execute();
	}

	/**
	 * GET /topic/comments：话题的第 page_no 页评论（从 1 起），每页 page_size 条。
	 */
	public void getCommentList(long topic_id, String order_by, String style, int page_size,
			int page_no, CYRequestListener<CYCommentsResponse> requestListener) {
		CYParameters params = new CYParameters();
		params.add("client_id", mClientId);
		params.add("topic_id", topic_id);
		addIfPresent(params, "order_by", order_by);
		addIfPresent(params, "style", style);
		if (page_size > 0) {
			params.add("page_size", page_size);
		}
		if (page_no > 0) {
			params.add("page_no", page_no);
		}
		String url = getUrl("/topic/comments", params);
		CYGetRequest<CYCommentsResponse> request = new CYGetRequest<CYCommentsResponse>(
				url, params, CYCommentsResponse.class);
		request.setRequestListener(requestListener);
		request.execute();
	}

	public void setHttps(boolean ishttps) {
		isHttps = ishttps;
	}

	private static void addIfPresent(CYParameters params, String name, String value) {
		if (value != null) {
			params.add(name, value);
		}
	}

	private String getUrl(String path, CYParameters params) {
		if (isHttps) {
			return "https://changyan.sohu.com/api/2" + path;
		}
		// nonce is added before signing so that it is part of the signed text; it is the time
		// since boot in milliseconds.
		params.add("nonce", "" + SystemClock.elapsedRealtime());
		// sign is computed over the parameters present at this point and then appended, so it does
		// not sign itself.
		params.add("sign", CYUtil.hmacSha1Validate(params, mClientSecret));
		return "http://changyan.sohu.com/api/2" + path;
	}
}
