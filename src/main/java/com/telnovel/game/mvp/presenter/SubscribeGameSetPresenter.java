/*
 * Loads every subscribable game from Cms3API and hands SubscribeGameSet items to a LoadView.
 * initAPI sets the fields that loadAllCanSub and createCallback read, so it must run first. The
 * parser expects the response body to be a bare JSON array, because it reads no wrapper key.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.SubscribeGameSet;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @description 订阅游戏 列表 [订阅]
 */
public class SubscribeGameSetPresenter extends LoadPresenter {

    /**
     * Proxy whose getAllCanSub call supplies the list.
     */
    private Cms3API mAPI;
    /**
     * Passed to each DefaultCallback made by createCallback.
     */
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mAPI = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * 获取全部可订阅游戏列表
     */
    public void loadAllCanSub(LoadView<SubscribeGameSet> loadView, boolean cache) {
        Call<ResponseBody> call = mAPI.getAllCanSub();
        doLoading(call, loadView, cache);
    }


    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<SubscribeGameSet>(call, loadView, mServer) {
            @Override
            protected List<SubscribeGameSet> parseResult(String data) {
                // The body goes straight to Json.fromJson as an array, so an object-wrapped
                // response would not be unwrapped here.
                return CollectionUtil.asList(Json.fromJson(data, SubscribeGameSet[].class));
            }
        };
    }
}
