/*
 * Gives the channel and subscription pages one named method per request kind. Each method maps to
 * a DataManagerImpl request type and turns the useCache flag into one of two cache modes before
 * calling requestData. One lazily built instance wraps the shared DataManagerImpl, and results
 * come back through the listener passed in.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 频道、订阅页面用的请求入口，按用途命名，交给 DataManagerImpl 发出。
 * useCache 为 true 时先用未过期的缓存（CACHE_TYPE_NORMAL），为 false 时只请求网络且不存缓存。
 */
public class DataManager {

	/** 回调，与 DataManagerImpl.DataLoadListener 相同 */
	public static abstract class DataLoadListener extends DataManagerImpl.DataLoadListener {
	}

	/**
	 * Created on the first getInstance call; the Context given then is the only one used to obtain
	 * the DataManagerImpl, and later contexts are ignored.
	 */
	private static DataManager instance;
	private final DataManagerImpl mImpl;

	private DataManager(Context context) {
		mImpl = DataManagerImpl.getInstance(context);
	}

	/**
	 * synchronized so two threads calling first cannot each build an instance.
	 */
	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	/**
	 * Reads the stored cache time for a request type and body straight from DataManagerImpl; pass
	 * the same body used for the request.
	 */
	public long getCacheTime(int reqType, String bodyContent) {
		return mImpl.getCacheTime(reqType, bodyContent);
	}

	/**
	 * Every public request method funnels through here; e.g. requestGetAll(body, l, false) sends
	 * REQ_TYPE_GETALL with CACHE_TYPE_NOCACHE.
	 */
	private void request(int reqType, String bodyContent, DataLoadListener listener, boolean useCache) {
		mImpl.requestData(reqType, bodyContent, listener,
				useCache ? DataManagerImpl.CACHE_TYPE_NORMAL : DataManagerImpl.CACHE_TYPE_NOCACHE);
	}

	/** 订阅、取消订阅频道 */
	public void requestAddSub(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_ADDSUB, bodyContent, listener, useCache);
	}

	/** 全部分区 */
	public void requestGetAll(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_GETALL, bodyContent, listener, useCache);
	}

	/** 视频列表 */
	public void requestGetVideos(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_GETV, bodyContent, listener, useCache);
	}

	/** 首页推荐 */
	public void requestRecommend(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_RECMD, bodyContent, listener, useCache);
	}

	/** 频道首页 */
	public void requestChannelInfo(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_CINFO, bodyContent, listener, useCache);
	}

	/** 最新频道 */
	public void requestChannelNew(String bodyContent, DataLoadListener listener, boolean useCache) {
		request(DataManagerImpl.REQ_TYPE_CNEW, bodyContent, listener, useCache);
	}
}
