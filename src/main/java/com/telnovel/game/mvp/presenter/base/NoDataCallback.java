/*
 * Hands the raw response body text to the view without parsing it. A non-empty body arrives as a
 * one-element list holding the string. An empty or unreadable body arrives as onSuccess(null).
 * LoadPresenter.doActivate uses this callback: it reads element 0 and treats null as failure.
 */
package com.telnovel.game.mvp.presenter.base;

import android.text.TextUtils;

import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述:改Callback用于不需要解析返回文本的接口，直接返回文本
 */

public class NoDataCallback extends BaseCallback {

    private static final String TAG = "NoDataCallback";
    protected LoadView mLoadView;

    public NoDataCallback(LoadView loadView) {
        this.mLoadView = loadView;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            mLoadView.onFail(response.code(), "At NoDataCallback#onResponse-> " + errorText(response));
        } else {
            List<Object> data = new ArrayList<>();
            String string = null;
            try {
                // A read failure is only logged. The string stays null, and the empty check below
                // turns that into onSuccess(null).
                string = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(string)) {
                mLoadView.onSuccess(null);
            } else {
                data.add(new String(string));
                mLoadView.onSuccess(data);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures with no response, including cancellation, use the SYNTAX code.
        mLoadView.onFail(BaseServer.SYNTAX, "At NoDataCallback#onFailure-> " + t.toString());
    }
}
