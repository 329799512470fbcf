/*
 * Loads the full list of game sets from ShouYouAPI and hands them to the view as GameSetBean
 * objects. loadAll builds the call and passes it, with the caller's cache flag, to the inherited
 * doLoading. createCallback supplies a DefaultCallback whose parseResult maps the body.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GameSetBean;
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
 * 游戏合集下载
 */

public class GameSetDownLoadPresenter
        extends LoadPresenter<GameSetBean> {

    ShouYouAPI mShouyouAPI;
    BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadAll(LoadView<GameSetBean> loadView, boolean fromCache) {
        Call<ResponseBody> call = mShouyouAPI.getBlockList();
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<GameSetBean> loadView) {
        return new DefaultCallback<GameSetBean>(call, loadView, mShouyouServer) {
            @Override
            protected List<GameSetBean> parseResult(String result) {
                // The whole body is read as a JSON array of GameSetBean and no wrapper object is
                // unwrapped first, so the endpoint must reply with a bare array.
                return CollectionUtil.asList(Json.fromJson(result, GameSetBean[].class));
            }
        };
    }
}
