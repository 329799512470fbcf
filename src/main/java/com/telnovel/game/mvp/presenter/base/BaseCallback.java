package com.telnovel.game.mvp.presenter.base;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * 描述:自定义的Callback需要继承的基类.此类实现了 retrofit2.Callback以便于与CacheCallback混合
 */
public abstract class BaseCallback implements Callback<ResponseBody>, CacheCallback {

}
