/*
 * Fetches local push notices from PushAPI and turns the "content" array of the reply into
 * PushWarnBean objects. loadLocalPush always passes false as the cache flag. The callback from
 * createCallback accepts the array either inside a "page" object or at the top level of the reply.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.PushAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.PushWarnBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 获取本地推送通知
 */

public class LocalPushPresenter extends LoadPresenter<PushWarnBean>{
    /**
     * Set by initAPI: loadLocalPush needs mPushAPI, and the callback receives mPushServer.
     */
    private PushAPI mPushAPI;
    private BaseServer mPushServer;

    @Override
    protected void initAPI() {
        mPushAPI = ApiManager.create(PushAPI.class);
        mPushServer = ApiManager.getServer(PushAPI.class);
    }

    /**
     * 本地通知
     */
    public void loadLocalPush(LoadView<PushWarnBean> loadView){
        Call<ResponseBody> call = mPushAPI.getLocalPush();
        // Loads from the server (with isCache true it would only read the cache).
        doLoading(call,loadView,false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<PushWarnBean> loadView) {
        return new DefaultCallback<PushWarnBean>(call,loadView,mPushServer) {
            @Override
            protected List<PushWarnBean> parseResult(String resultStr) {

                List<PushWarnBean> items = null;
                try {
                    JSONObject jObject = new JSONObject(resultStr);
                    // With a "page" key the array is read from inside it, as in
                    // {"page":{"content":[...]}}; without one, it is read from {"content":[...]}
                    // directly. optJSONObject gives null when "page" is not an object.
                    jObject = jObject.has("page") ? jObject.optJSONObject("page") : jObject;

                    if(jObject!=null){
                        // "content" must be present as an array here; otherwise, as with any parse
                        // error, the catch below leaves items null.
                        String content = jObject.optJSONArray("content").toString();
                        items = CollectionUtil.
                                asList(Json.fromJson(content, PushWarnBean[].class));
                    }
                }catch (Exception e){
                }
                // Returns null, not an empty list, when the reply could not be parsed or "page"
                // was not an object.
                return items;
            }
        };
    }
}
