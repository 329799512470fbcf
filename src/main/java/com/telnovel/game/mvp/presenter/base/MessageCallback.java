/*
 * Handles responses whose top-level JSON object carries an errno field instead of the holder
 * envelope. When errno equals mServer's ok code, the whole body text goes to parseResult.
 * Otherwise the server's message is forwarded through onFail. Cached text is ignored.
 */
package com.telnovel.game.mvp.presenter.base;

import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 这是服务器返回错误时，调用所使用的回调。
 * 错误时返回errno, msg两个字段时，可直接使用
 */
public abstract class MessageCallback<DataType> extends BaseCallback {

    private static final String TAG = "DefaultCallback";
    protected Call<DataType> mCall;
    protected LoadView<DataType> mLoadView;
    protected BaseServer mServer;

    public MessageCallback(Call call, LoadView<DataType> loadView, BaseServer server) {
        this.mCall = call;
        this.mLoadView = loadView;
        this.mServer = server;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            mLoadView.onFail(response.code(), "At DefaultCallback#onResponse-> " + errorText(response));
        } else {
            try {
                String jsonStr = response.body().string();
                // The body is parsed with org.json, so a malformed body throws JSONException. That
                // exception falls into the generic catch below, not the JsonSyntaxException one.
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing errno also throws JSONException. On success, the list from parseResult
                // is passed on as is, even when it is null or empty, whereas DefaultCallback
                // reports NO_MORE in that case.
                if (jsonObject.getInt("errno") == mServer.getOkCode()) {
                    List<DataType> list = parseResult(jsonStr);
                    mLoadView.onSuccess(list);
                } else if(jsonObject.has("msg")) {
                    mLoadView.onFail(jsonObject.getInt("errno"), jsonObject.getString("msg"));
                } else if(jsonObject.has("message")){
                    mLoadView.onFail(jsonObject.getInt("errno"), jsonObject.getString("message"));
                } else {
                    mLoadView.onFail(jsonObject.getInt("errno"), "At DefaultCallback#onResponse-> No Message");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mLoadView.onFail(BaseServer.PARSE, "At DefaultCallback#onResponse-> Parse Error");
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are split by HTTP status: a status equal to NO_CONTENT is reported as
                // such, and any other as SYNTAX.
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
}
