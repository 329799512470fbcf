/*
 * Reduces a {"success":...} body to a one-element Boolean list for onSuccess, so the view learns
 * the server's verdict through the success path even when that verdict is false. HTTP errors and
 * missing or malformed fields go to onFail instead.
 */
package com.telnovel.game.mvp.presenter.base;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 某些接口没有实体数据返回，只会返回jsonString:{"success":true}
 * 或{"success":false}。
 */
public class OnlySuccessCallback extends BaseCallback {

    private static final String TAG = "OnlySuccessCallback";
    protected LoadView mLoadView;
    protected BaseServer mServer;

    public OnlySuccessCallback(LoadView loadView, BaseServer server) {
        this.mLoadView = loadView;
        this.mServer = server;
    }

    @Override
    public void onLoadCache(long cacheTime, String cacheStr) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            mLoadView.onFail(response.code(), "At OnlySuccessCallback#onResponse-> " + errorText(response));
        } else {
            try {
                String jsonStr = response.body().string();
                // The body is parsed before the emptiness check below, so an empty body throws
                // here and is reported as SYNTAX. For example, {"success":false} yields onSuccess
                // with a list holding false.
                JSONObject jsonObject = new JSONObject(jsonStr);
                if(!TextUtils.isEmpty(jsonStr)){
                    List<Boolean> list = new ArrayList<>();
                    // getBoolean throws when success is missing or cannot be converted to a
                    // boolean. The exception lands in the generic catch and maps to SYNTAX.
                    boolean success = jsonObject.getBoolean("success");
                    list.add(success);
                    mLoadView.onSuccess(list);
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mLoadView.onFail(BaseServer.PARSE, "At OnlySuccessCallback#onResponse-> Parse Error");
                // Each catch returns, so the onSuccess(null) after the try is not also called.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                mLoadView.onFail(BaseServer.SYNTAX, "At OnlySuccessCallback#onResponse-> Can't Find Object.Because JSONNull");
                return;
            }
            mLoadView.onSuccess(null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures with no response use the SYNTAX code.
        mLoadView.onFail(BaseServer.SYNTAX, "At OnlySuccessCallback#onFailure-> " + t.toString());
    }
}
