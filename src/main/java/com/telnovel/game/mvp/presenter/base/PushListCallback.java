/*
 * Handles holder-envelope responses the way DefaultCallback does, but without the emptiness test
 * on the result element. It checks the holder code against mServer's ok code and passes only the
 * result element to parseResult. An empty parse result is reported as NO_MORE, with the subclass's
 * getType() string as the message. onLoadCache applies the same checks silently and delivers
 * through LoadView.onCache.
 */
package com.telnovel.game.mvp.presenter.base;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class PushListCallback<DataType> extends BaseCallback {

    private static final String TAG = "DefaultCallback";
    protected Call<DataType> mCall;
    protected LoadView<DataType> mLoadView;
    protected BaseServer mServer;

    public PushListCallback(Call call, LoadView<DataType> loadView, BaseServer server) {
        this.mCall = call;
        this.mLoadView = loadView;
        this.mServer = server;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {
        if (TextUtils.isEmpty(cacheStr)) {
            return;
        }
        BaseServer.ResponseHolder holder;
        try {
            holder = Json.fromJson(cacheStr, mServer.getHodlerClass());
        } catch (Exception e) {
            return;
        }
        // Error envelopes found in the cache are dropped without notice.
        if (holder == null || holder.getCode() != mServer.getOkCode()) {
            return;
        }
        // The result element is turned back into text for parseResult. A JSON null result becomes
        // the string null.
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
                // A server-side error inside a 200 response is forwarded with the holder's code
                // and message.
                if (holder.getCode() != mServer.getOkCode()) {
                    mLoadView.onFail(holder.getCode(), holder.getMsg());
                } else {
                    List<DataType> list = parseResult(holder.getResult().toString());
                    if (list == null || list.size() == 0) {
                        // The message passed with NO_MORE is the subclass's getType() value rather
                        // than fixed text.
                        mLoadView.onFail(BaseServer.NO_MORE, getType());
                    } else {
                        mLoadView.onSuccess(list);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mLoadView.onFail(BaseServer.PARSE, "At DefaultCallback#onResponse-> Parse Error");
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions other than Gson syntax errors, such as one from a null holder or
                // result, are split by HTTP status into NO_CONTENT or SYNTAX.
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
        // Failures with no response use the PARSE code.
        mLoadView.onFail(BaseServer.PARSE, "At DefaultCallback#onFailure-> " + t.toString());
    }

    /**
     * 解析返回文本为List<DataType>
     */
    protected abstract List<DataType> parseResult(String jsonStr);

    /**
     * Supplies the message sent with NO_MORE when the parsed list is empty.
     */
    protected abstract String getType();
}
