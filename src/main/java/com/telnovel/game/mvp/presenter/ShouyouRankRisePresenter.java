/*
 * Loads the Rise ranking from ShouYouAPI and parses it into ShouyouListBean.ShouyouRankRise items.
 * loadRise requests a given page with 20 per request, and loadHomeRise requests page 1 with 5.
 * Both go through doLoading with the callback from createCallback.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouListBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShouyouRankRisePresenter extends LoadPresenter<ShouyouListBean.ShouyouRankRise> {

    private ShouYouAPI shouYouAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        // loadRise and loadHomeRise need shouYouAPI, and the callback needs baseServer, so both
        // are set here first.
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadRise(LoadView<ShouyouListBean.ShouyouRankRise> loadView, boolean fromCache, int page) {
        Call<ResponseBody> call = shouYouAPI.getRise(page, 20);
        doLoading(call, loadView, fromCache);
    }

    public void loadHomeRise(LoadView<ShouyouListBean.ShouyouRankRise> loadView, boolean fromCache) {
        // Always the first page and five items, whatever paging the caller has done.
        Call<ResponseBody> call = shouYouAPI.getRise(1, 5);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouListBean.ShouyouRankRise> loadView) {
        return new DefaultCallback<ShouyouListBean.ShouyouRankRise>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouListBean.ShouyouRankRise> parseResult(String result) {
                // An empty or null body gives null. An array body becomes a list of
                // ShouyouRankRise.
                return TextUtils.isEmpty(result) ? null : CollectionUtil.asList(Json.fromJson(result, ShouyouListBean.ShouyouRankRise[].class));
            }
        };
    }
}
