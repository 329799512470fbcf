/*
 * Handles responses wrapped in the server's holder envelope. The body is parsed into mServer's
 * holder class and its code is compared with mServer's ok code. Only the result element is handed
 * to the subclass's parseResult. onLoadCache runs the same checks on cached text, but there every
 * failure is silent and success goes to LoadView.onCache instead of onSuccess. A live response
 * ends in onSuccess or onFail.
 */
package com.telnovel.game.mvp.presenter.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述:自定义的Callback需要继承的基类.实现CacheCallback的缓存回调.
 */

public abstract class DefaultCallback<DataType> extends BaseCallback {

    private static final String TAG = "DefaultCallback";
    protected Call<DataType> mCall;
    protected LoadView<DataType> mLoadView;
    protected BaseServer mServer;

    public DefaultCallback(Call call, LoadView<DataType> loadView, BaseServer server) {
        this.mCall = call;
        this.mLoadView = loadView;
        this.mServer = server;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {
        // Empty cache text means nothing was stored, and the view is left untouched.
        if (TextUtils.isEmpty(cacheStr)) {
            return;
        }
        BaseServer.ResponseHolder holder;
        try {
            // Any exception while parsing a stale or corrupt cache entry is swallowed, so a bad
            // entry is dropped instead of being reported.
            holder = Json.fromJson(cacheStr, mServer.getHodlerClass());
        } catch (Exception e) {
            return;
        }
        // A cached error envelope, whose code differs from the ok code, is not shown.
        if (holder == null || holder.getCode() != mServer.getOkCode()) {
            return;
        }
        JsonElement elements = holder.getResult();
        // Null, JSON null and an empty array all count as no data. For example, a result of []
        // stops here before parseResult is called.
        if (elements == null || (elements.isJsonArray() && (elements.getAsJsonArray().size() == 0))
                || elements.isJsonNull() || TextUtils.isEmpty(elements.toString())) {
            return;
        }
        List<DataType> list = parseResult(holder.getResult().toString());
        if (list == null || list.size() == 0) {
            return;
        }
        mLoadView.onCache(cacheTime, list);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            mLoadView.onFail(response.code(), "At DefaultCallback#onResponse-> " + errorText(response));
        } else {
            try {
                String jsonStr = response.body().string();
                BaseServer.ResponseHolder holder = Json.fromJson(jsonStr, mServer.getHodlerClass());
                // A 200 response can still carry a server error. The holder's own code and message
                // are forwarded, so the view receives server codes and HTTP codes through the same
                // onFail.
                if (holder.getCode() != mServer.getOkCode()) {
                    mLoadView.onFail(holder.getCode(), holder.getMsg());
                } else {
                    JsonElement elements = holder.getResult();
                    // This is the same emptiness test as in onLoadCache, but here it reports
                    // NO_MORE. The return is needed because otherwise parseResult below would run
                    // on the empty result.
                    if (elements == null || (elements.isJsonArray() && (elements.getAsJsonArray().size() == 0))
                            || elements.isJsonNull() || TextUtils.isEmpty(elements.toString())) {
                        mLoadView.onFail(BaseServer.NO_MORE, "At DefaultCallback#onResponse-> No More");
                        return;
                    }
                    List<DataType> list = parseResult(holder.getResult().toString());
                    if (list == null || list.size() == 0) {
                        mLoadView.onFail(BaseServer.NO_MORE, "At DefaultCallback#onResponse-> No More");
                    } else {
                        mLoadView.onSuccess(list);
                    }
                }
            } catch (JsonSyntaxException e) {
                // A Gson JsonSyntaxException maps to PARSE. Other exceptions land in the next
                // catch.
                e.printStackTrace();
                mLoadView.onFail(BaseServer.PARSE, "At DefaultCallback#onResponse-> Parse Error");
            } catch (Exception e) {
                e.printStackTrace();
                // Remaining exceptions, such as one from a null holder, are told apart by HTTP
                // status. A status equal to BaseServer.NO_CONTENT gets its own code, and anything
                // else becomes SYNTAX.
                if (response.code() == BaseServer.NO_CONTENT) {
                    mLoadView.onFail(BaseServer.NO_CONTENT, "At DefaultCallback#onResponse-> No Content");
                } else {
                    mLoadView.onFail(BaseServer.SYNTAX, "At DefaultCallback#onResponse-> Can't Find Object.Because JSONNull");
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures with no response are reported with the PARSE code here, while NoDataCallback
        // and CommentCallback use SYNTAX.
        mLoadView.onFail(BaseServer.PARSE, "At DefaultCallback#onFailure-> " + t.toString());
    }

    /**
     * 解析返回文本为List<DataType>
     */
    protected abstract List<DataType> parseResult(String jsonStr);
}
