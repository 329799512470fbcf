/*
 * Sends requests for older pages and caches their replies. A numbered request is either passed to
 * DataManagerImpl or, for the types owned here, turned into a POST Request whose address comes
 * from getUrl. A Request is looked up in the CacheProvider table by its reqType plus a hash of the
 * full address and body. Depending on the cache type, a stored reply goes to onCacheLoaded first,
 * and the network call may be skipped. Otherwise the request goes to CyanClient or WebService, and
 * a successful reply is written to the table and to mCacheTimes. One instance is shared through
 * getInstance.
 */
package com.telnovel.game.net;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.cyan.CyanClient;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.L;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 旧版页面的请求队列。
 * <p>
 * 按类型号请求（requestData(int, ...)）：DataManagerImpl 认识的类型交给它（激活、缓存都在那里）；
 * 30 直播频道、32 直播间、35 攻略图片与 301~304 畅言评论由这里发出。按 Request 请求（RequestBuilder 生成）
 * 时 reqMethod 1 为 GET（params 拼到地址后），2 为 POST（body，没有 body 时发送 params 的 json）。
 * 缓存与 DataManagerImpl 同一张表（CacheProvider），缓存方式 500~504 含义相同。
 */
public class RequestManager {

	private static final String TAG = "RequestManager";

	public static final int REQ_TIME_SPACE = DataManagerImpl.REQ_TIME_SPACE;

	/**
	 * These are the types this class sends itself. Any other number is handled by DataManagerImpl.
	 */
	public static final int REQ_TYPE_LIVE_CHANNEL = 30;
	public static final int REQ_TYPE_LIVE_INFO = 32;
	public static final int REQ_TYPE_STRATEGY_IMAGES = 35;
	public static final int REQ_TYPE_CYAN_LOAD = 301;
	public static final int REQ_TYPE_CYAN_COMMENTS = 302;
	public static final int REQ_TYPE_CYAN_COUNT = 303;
	public static final int REQ_TYPE_CYAN_SUBMIT = 304;

	/**
	 * The cache modes are shared with DataManagerImpl, so both classes treat the shared table the
	 * same way.
	 */
	public static final int CACHE_TYPE_NORMAL = DataManagerImpl.CACHE_TYPE_NORMAL;
	public static final int CACHE_TYPE_IGNORE_TIME = DataManagerImpl.CACHE_TYPE_IGNORE_TIME;
	public static final int CACHE_TYPE_FIRST_REQUEST = DataManagerImpl.CACHE_TYPE_FIRST_REQUEST;
	public static final int CACHE_TYPE_NETWORK_FIRST = DataManagerImpl.CACHE_TYPE_NETWORK_FIRST;
	public static final int CACHE_TYPE_NOCACHE = DataManagerImpl.CACHE_TYPE_NOCACHE;

	/** 一个请求：地址、方式（1 GET / 2 POST）、参数或请求体、缓存用的类型号 */
	public static class Request {
		public String url;
		/**
		 * The default is 1 (GET). The numbered path sets 2 (POST).
		 */
		public int reqMethod = 1;
		public Map<String, Object> params;
		public String body;
		/**
		 * Together with the request hash, this keys the cache row. Values from 301 to 304 also
		 * route the call to CyanClient.
		 */
		public int reqType;
	}

	/** 请求回调；缓存记录的编号与时间由 DataManagerImpl.DataLoadListener 保存 */
	public static abstract class DataLoadListener extends DataManagerImpl.DataLoadListener {

		/**
		 * Stores the id and time of the cache row found before sending. saveCache then updates
		 * that row instead of inserting a new one.
		 */
		void setCacheRecord(long id, long time) {
			setId(id);
			setCacheTime(time);
		}

		long getCacheRecordId() {
			return getId();
		}
	}

	private static RequestManager instance;

	private final Context mContext;
	/** key -> reqType_hash，本次运行中从服务器取到数据的时间 */
	private final Map<String, Long> mCacheTimes = new HashMap<String, Long>();

	private RequestManager(Context cxt) {
		// An Activity is replaced by its application context, so the shared instance does not hold
		// the first caller's Activity.
		mContext = cxt instanceof Activity ? cxt.getApplicationContext() : cxt;
	}

	public static synchronized RequestManager getInstance(Context cxt) {
		// The first caller's context is kept, and later calls ignore their argument.
		if (instance == null) {
			instance = new RequestManager(cxt);
		}
		return instance;
	}

	private static boolean isCyan(int reqType) {
		// The range covers the four Cyan types, 301 to 304 inclusive.
		return reqType >= REQ_TYPE_CYAN_LOAD && reqType <= REQ_TYPE_CYAN_SUBMIT;
	}

	private static boolean isOwnType(int reqType) {
		return reqType == REQ_TYPE_LIVE_CHANNEL || reqType == REQ_TYPE_LIVE_INFO
				|| reqType == REQ_TYPE_STRATEGY_IMAGES || isCyan(reqType);
	}

	/** 类型号对应的地址 */
	public static String getUrl(int reqType, String bodyContent) {
		switch (reqType) {
		case REQ_TYPE_LIVE_CHANNEL:
			return GlobleConstant.BaseURL + "/rest/live/channel";
		case REQ_TYPE_LIVE_INFO:
			return GlobleConstant.BaseURL + "/rest/live/room";
		case REQ_TYPE_STRATEGY_IMAGES: {
			// 攻略图片：游戏 id 与分类 id 取自请求体
			JSONObject body = null;
			try {
				body = new JSONObject(bodyContent);
			} catch (Exception e) {
				L.e(TAG, "strategy images body: " + bodyContent);
			}
			// If the body is not valid JSON, the error is logged and both ids are empty, giving an
			// address like /rest/strategy//menu//images.
			String id = body == null ? "" : body.optString("id");
			String channelId = body == null ? "" : body.optString("channelId");
			return GlobleConstant.BaseURL + "/rest/strategy/" + id + "/menu/" + channelId + "/images";
		}
		default:
			if (isCyan(reqType)) {
				return CyanClient.getUrlByType(reqType);
			}
			return DataManagerImpl.getUrl(reqType, bodyContent);
		}
	}

	public void requestData(int reqType, String bodyContent, DataLoadListener listener, int cacheType) {
		requestData(reqType, bodyContent, listener, cacheType, REQ_TIME_SPACE);
	}

	public void requestData(int reqType, String bodyContent, DataLoadListener listener, int cacheType,
			int cacheTimeoutSeconds) {
		if (!isOwnType(reqType)) {
			DataManagerImpl.getInstance(mContext).requestData(reqType, bodyContent, listener, cacheType,
					cacheTimeoutSeconds);
			return;
		}
		Request request = new Request();
		request.url = getUrl(reqType, bodyContent);
		// Owned types are always sent as POST with the body, so fullUrl leaves their address
		// unchanged.
		request.reqMethod = 2;
		request.body = bodyContent;
		request.reqType = reqType;
		requestData(request, listener, cacheType, cacheTimeoutSeconds);
	}

	public void requestData(Request request, DataLoadListener listener, int cacheType) {
		requestData(request, listener, cacheType, REQ_TIME_SPACE);
	}

	public void requestData(final Request request, final DataLoadListener listener, final int cacheType,
			int cacheTimeoutSeconds) {
		final String url = fullUrl(request);
		final String body = requestBody(request);
		// The hash covers the full url and the body. A null body hashes as an empty string, so no
		// body and an empty body share a cache row.
		final String reqHash = DataManagerImpl.hashKeyForRequest(url, body == null ? "" : body);
		// This is the key in mCacheTimes. For example, type 35 with hash h becomes 35_h.
		final String cacheKey = request.reqType + "_" + reqHash;

		String cacheResult = null;
		boolean hasCache = false;
		long cacheId = -1;
		long cacheTime = 0;
		// Only the first matching row is read. If none is found, id -1 and time 0 mark the absence
		// of a cache.
		Cursor cursor = queryCache(request.reqType, reqHash);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cacheId = cursor.getLong(cursor.getColumnIndex("_id"));
				cacheResult = cursor.getString(cursor.getColumnIndex("responseStr"));
				cacheTime = cursor.getLong(cursor.getColumnIndex("time"));
				hasCache = true;
			}
			cursor.close();
		}
		// This must run before any callback, so saveCache later knows whether to insert or update.
		listener.setCacheRecord(cacheId, cacheTime);
		L.d(TAG, "requestData url: " + url + ", body: " + body + ", cacheType: " + cacheType + ", cached: " + hasCache);

		if (hasCache) {
			// NORMAL shows the cache, then skips the network while the cache is younger than the
			// timeout. For example, with a timeout of 300 and a cache 120 s old, 120000 < 300000,
			// so no request is sent.
			if (cacheType == CACHE_TYPE_NORMAL) {
				listener.onCacheLoaded(cacheResult);
				if (System.currentTimeMillis() - cacheTime < cacheTimeoutSeconds * 1000L) {
					return;
				}
			} else if (cacheType == CACHE_TYPE_IGNORE_TIME) {
				listener.onCacheLoaded(cacheResult);
			} else if (cacheType == CACHE_TYPE_FIRST_REQUEST) {
				listener.onCacheLoaded(cacheResult);
				Long fetched = mCacheTimes.get(cacheKey);
				if (fetched != null && fetched > 0) {
					return;
				}
			}
		}
		// NOCACHE skips any stored row and also stops this reply from being saved. NETWORK_FIRST
		// goes to the network and uses the cache only on failure.
		if (cacheType == CACHE_TYPE_NOCACHE) {
			listener.setShouldSaveCache(false);
		}

		final String cacheContent = cacheResult;
		final boolean inCache = hasCache;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(statusCode, content);
				// The flag is read after onSuccess, so the callback can still switch saving off.
				if (listener.isShouldSaveCache()) {
					saveCache(request.reqType, reqHash, cacheKey, content, listener);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				L.d(TAG, "Request failed, url: " + url + ", error: " + error);
				listener.onFailure(error, content);
				// For NETWORK_FIRST, the stored reply is delivered after onFailure, so the
				// listener sees the failure first.
				if (inCache && cacheType == CACHE_TYPE_NETWORK_FIRST) {
					listener.onCacheLoaded(cacheContent);
				}
			}
		};

		// With no network, the failure path runs at once through the same handler, so
		// NETWORK_FIRST still falls back to the cache.
		if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			handler.onFailure(new HttpResponseException(9999, "Network not avilable!"), "Network not avilable!");
			return;
		}
		if (isCyan(request.reqType)) {
			// Cyan requests pass only the type and body. The url and reqMethod are not used for
			// them.
			CyanClient.getInstance().requestData(request.reqType, body, handler);
		} else {
			WebService.request(url, body, handler, request.reqMethod);
		}
	}

	/** 请求上次从服务器取到数据的时间（没有缓存时为 -1） */
	public long getCacheTime(Request request) {
		String url = fullUrl(request);
		String body = requestBody(request);
		String reqHash = DataManagerImpl.hashKeyForRequest(url, body == null ? "" : body);
		// A time saved during this run takes precedence over the table.
		Long t = mCacheTimes.get(request.reqType + "_" + reqHash);
		if (t != null) {
			return t;
		}
		long cacheTime = -1;
		Cursor cursor = queryCache(request.reqType, reqHash);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cacheTime = cursor.getLong(cursor.getColumnIndex("time"));
			}
			cursor.close();
		}
		return cacheTime;
	}

	public long getCacheTime(int reqType, String bodyContent) {
		if (!isOwnType(reqType)) {
			return DataManagerImpl.getInstance(mContext).getCacheTime(reqType, bodyContent);
		}
		Request request = new Request();
		request.url = getUrl(reqType, bodyContent);
		// This mirrors requestData(int, ...), so the hash computed here matches the one used when
		// the request was sent.
		request.reqMethod = 2;
		request.body = bodyContent;
		request.reqType = reqType;
		return getCacheTime(request);
	}

	public void clearCacheTime() {
		mCacheTimes.clear();
		// DataManagerImpl's times are cleared as well, so FIRST_REQUEST fetches again in both
		// classes.
		DataManagerImpl.getInstance(mContext).clearCacheTime();
	}

	private Cursor queryCache(int reqType, String reqHash) {
		return mContext.getContentResolver().query(CacheProvider.CONTENT_URI,
				new String[] { "_id", "responseStr", "time" }, "requestType = ? and requestStr = ?",
				new String[] { String.valueOf(reqType), reqHash }, null);
	}

	private void saveCache(int reqType, String reqHash, String cacheKey, String content, DataLoadListener listener) {
		long now = System.currentTimeMillis();
		// Recording the time in memory lets FIRST_REQUEST and getCacheTime see this run's fetch.
		mCacheTimes.put(cacheKey, now);
		ContentValues values = new ContentValues();
		values.put("requestStr", reqHash);
		values.put("requestType", reqType);
		values.put("responseStr", content);
		values.put("time", now);
		long id = listener.getCacheRecordId();
		// -1 means no row was found when the request started, so a new row is inserted. Otherwise
		// the row with that id is overwritten.
		if (id == -1) {
			mContext.getContentResolver().insert(CacheProvider.CONTENT_URI, values);
		} else {
			mContext.getContentResolver().update(ContentUris.withAppendedId(CacheProvider.CONTENT_URI, id), values,
					null, null);
		}
	}

	/** GET 请求把 params 拼在地址后 */
	static String fullUrl(Request request) {
		// Only GET with non-empty params changes the address. For POST, params go into requestBody
		// instead.
		if (request.reqMethod != 1 || request.params == null || request.params.isEmpty()) {
			return request.url;
		}
		StringBuilder sb = new StringBuilder(request.url);
		// The separator is & when the url already has a query. For example, url a?x=1 with param
		// y=2 gives a?x=1&y=2.
		sb.append(request.url.indexOf('?') >= 0 ? '&' : '?');
		boolean first = true;
		for (Map.Entry<String, Object> e : request.params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			// Keys and values are URL-encoded as UTF-8, and a null value is sent as the text null.
			sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
		}
		return sb.toString();
	}

	/** POST 的请求体：body，没有时用 params 的 json */
	static String requestBody(Request request) {
		// GET returns body unchanged, because its params already went into the url.
		if (request.reqMethod == 1) {
			return request.body;
		}
		// A non-empty body takes precedence over params.
		if (!TextUtils.isEmpty(request.body) || request.params == null) {
			return request.body;
		}
		JSONObject json = new JSONObject();
		Iterator<Map.Entry<String, Object>> it = request.params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> e = it.next();
			try {
				// An entry that fails to go in is logged and skipped, and the remaining entries
				// are still added.
				json.put(e.getKey(), e.getValue());
			} catch (Exception ex) {
				L.e(TAG, "requestBody: " + ex.getMessage());
			}
		}
		return json.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this fallback is not reached in
			// practice.
			return s;
		}
	}
}
