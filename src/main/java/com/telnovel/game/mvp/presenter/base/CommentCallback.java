/*
 * Handles comment-list responses whose body is parsed whole by the subclass, with no holder
 * envelope and no code check. Each outcome ends in a LoadView call: onSuccess with a non-empty
 * list, or onFail with the HTTP status or a BaseServer code. Cached text is ignored.
 */
package com.telnovel.game.mvp.presenter.base;

import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取评论列表，返回格式特殊，单独封装处理
 *
 */
public abstract class CommentCallback<DataType> extends BaseCallback {

    private static final String TAG = "CommentCallback";
    protected Call<DataType> mCall;
    protected LoadView<DataType> mLoadView;
    protected BaseServer mServer;

    public CommentCallback(Call mCall, LoadView<DataType> mLoadView, BaseServer mServer) {
        this.mCall = mCall;
        this.mLoadView = mLoadView;
        this.mServer = mServer;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx status passes the HTTP code itself, for example 404, as the error code,
        // together with the error body text.
        if (!response.isSuccessful()) {
            mLoadView.onFail(response.code(), "At CommentCallback#onResponse-> " + errorText(response));
        } else {
            try {
                String jsonStr = response.body().string();
                List<DataType> list = parseResult(jsonStr);
                // A null or empty parse result is reported as NO_MORE rather than as an empty
                // success.
                if (null == list || list.size() == 0) {
                    mLoadView.onFail(BaseServer.NO_MORE, "At CommentCallback#onResponse-> No More");
                } else {
                    mLoadView.onSuccess(list);
                }
            } catch (JsonSyntaxException e) {
                // A Gson syntax error from parseResult maps to PARSE. Any other exception, such as
                // one from a null body, falls to the next catch and maps to SYNTAX.
                e.printStackTrace();
                mLoadView.onFail(BaseServer.PARSE, "At CommentCallback#onResponse-> Parse Error");
            } catch (Exception e) {
                e.printStackTrace();
                mLoadView.onFail(BaseServer.SYNTAX, "At CommentCallback#onResponse-> Can't Find Object.Because JSONNull");
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures that produce no response are reported with the SYNTAX code.
        mLoadView.onFail(BaseServer.SYNTAX, "At CommentCallback#onFailure-> " + t.toString());
    }

    /**
     * 解析返回文本为List<DataType>
     */
    protected abstract List<DataType> parseResult(String jsonStr);
}
