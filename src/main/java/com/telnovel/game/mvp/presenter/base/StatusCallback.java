/*
 * Turns the Retrofit response of a status-only request into a LoadView result, so success never
 * carries data and failure carries a code and message. onResponse checks the HTTP status first,
 * then reads the body and parses it into the server's holder class. The holder's code, compared
 * with the server's ok code, picks success or failure. Errors map to the server's PARSE or SYNTAX
 * codes.
 */
package com.telnovel.game.mvp.presenter.base;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class StatusCallback extends BaseCallback {
    private static final String TAG = "DefaultCallback";
    protected Call<Boolean> mCall;
    protected LoadView<Boolean> mLoadView;
    protected BaseServer mServer;

    public StatusCallback(Call call, LoadView<Boolean> view,
                              BaseServer server){
        mCall = call;
        mLoadView = view;
        mServer = server;
    }

    @Override
    public void onLoadCache(long time, String data) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(!response.isSuccessful()){
            mLoadView.onFail(response.code(),"At DefaultCallback#onResponse-> "+errorText(response));
        }else{
            try {
                String body = response.body().string();
                // An empty body counts as success with no data, so no parsing is tried.
                if (TextUtils.isEmpty(body)) {
                    mLoadView.onSuccess(null);
                    return;
                }
                BaseServer.ResponseHolder bean =
                        (BaseServer.ResponseHolder) Json.fromJson(body,mServer.getHodlerClass());

                // Any code other than the ok code is passed to the view with the server's own
                // message.
                if(bean.getCode() != mServer.getOkCode()){
                    mLoadView.onFail(bean.getCode(),bean.getMsg());
                }else{
                    mLoadView.onSuccess(null);
                }
            } catch (JsonSyntaxException e){
                e.printStackTrace();
                mLoadView.onFail(mServer.PARSE,
                        "At DefaultCallback#onResponse-> Parse Error");
            } catch (Exception e){
                e.printStackTrace();
                mLoadView.onFail(mServer.SYNTAX,
                        "At DefaultCallback#onResponse-> Can't Find Object.Because JSONNull");
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport failures reuse the PARSE code, with the throwable's text in the message.
        mLoadView.onFail(mServer.PARSE,"At DefaultCallback#onFailure-> "+t.toString());
    }
}
