/*
 * Loads the detail of one photo set from JiongAPI by its id and maps the JSON array reply onto
 * JiongDetailBean objects. loadJiongDetail passes photosID and the platform string to the API,
 * then hands the call to doLoading. createCallback supplies the parsing callback.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.JiongAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.JiongDetailBean;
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
 * 囧详情presenter
 *
 */

public class JiongDetailPresenter extends LoadPresenter<JiongDetailBean> {
    private JiongAPI mJiongAPI;
    private BaseServer mJiongServer;


    @Override
    protected void initAPI() {
        // Both fields must be set here before loadJiongDetail runs, since it dereferences
        // mJiongAPI and the callback receives mJiongServer.
        mJiongAPI = ApiManager.create(JiongAPI.class);
        mJiongServer = ApiManager.getServer(JiongAPI.class);
    }

    public void loadJiongDetail(LoadView<JiongDetailBean> loadView, int photosID, boolean isCache) {
        Call<ResponseBody> call = mJiongAPI.getJiongDetail(photosID, "ANDROID");
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<JiongDetailBean> loadView) {
        return new DefaultCallback<JiongDetailBean>(call, loadView, mJiongServer) {
            @Override
            protected List<JiongDetailBean> parseResult(String resultStr) {
                // Even for one record the reply is parsed as an array, so callers read the detail
                // out of the returned list.
                return CollectionUtil.
                        asList(Json.fromJson(resultStr, JiongDetailBean[].class));
            }
        };
    }
}
