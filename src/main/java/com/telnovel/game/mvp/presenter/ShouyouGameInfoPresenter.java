/*
 * Fetches details for one game by code from ShouYouAPI, with or without a device token, and also
 * fetches a game's server test list. All three loaders share the single callback from
 * createCallback. It deserializes the whole response into one ShouyouGameInfoBean and wraps it in
 * a list, so every endpoint's response has to fit that bean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouGameInfoBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShouyouGameInfoPresenter extends LoadPresenter<ShouyouGameInfoBean> {

    private ShouYouAPI mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        // The loaders use mApi and the callback uses mServer, so both must be set here first.
        mApi = ApiManager.create(ShouYouAPI.class);
        mServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameInfo(LoadView<ShouyouGameInfoBean> loadView, long gameCode, String deviceToken, boolean fromCache) {
        Call<ResponseBody> call = mApi.getGameInfo(gameCode, deviceToken);
        doLoading(call, loadView, fromCache);
    }

    public void loadGameInfo(LoadView<ShouyouGameInfoBean> loadView, long gameCode, boolean fromCache) {
        Call<ResponseBody> call = mApi.getGameInfo(gameCode);
        doLoading(call, loadView, fromCache);
    }


    public void loadServerTestList(LoadView<ShouyouGameInfoBean> loadView, long gameCode, boolean fromCache) {
        // Its response goes through the same parser as loadGameInfo and is therefore read as a
        // ShouyouGameInfoBean.
        Call<ResponseBody> call = mApi.getServerTestList(gameCode, 1);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouGameInfoBean> loadView) {
        return new DefaultCallback<ShouyouGameInfoBean>(call, loadView, mServer) {
            @Override
            protected List<ShouyouGameInfoBean> parseResult(String result) {
                // The body is read as a single JSON object, not an array, and is wrapped as a list
                // to fit the LoadView contract.
                return CollectionUtil.asList(Json.fromJson(result, ShouyouGameInfoBean.class));
            }
        };
    }
}
