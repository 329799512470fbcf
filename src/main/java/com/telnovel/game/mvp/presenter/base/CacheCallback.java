/*
 * Contract for receiving a cached response string along with its stored time.
 */
package com.telnovel.game.mvp.presenter.base;

/**
 * 描述:缓存加载到调用的回调。回调加载成功时解析为List<DataType>,并执行LoadView.onCache()
 */

public interface CacheCallback {
    void onLoadCache(long cacheTime, String cacheStr);
}
