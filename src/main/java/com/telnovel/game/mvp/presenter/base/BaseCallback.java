/*
 * Common base that lets one callback object act both as a Retrofit callback for raw response
 * bodies and as a cache-load callback, with errorText shared by every subclass.
 */
package com.telnovel.game.mvp.presenter.base;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述:自定义的Callback需要继承的基类.此类实现了 retrofit2.Callback以便于与CacheCallback混合
 */
public abstract class BaseCallback implements Callback<ResponseBody>, CacheCallback {

    /** 错误响应体的文本；读取失败时为该异常 */
    static String errorText(Response<ResponseBody> response) {
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return e.toString();
        }
    }
}
