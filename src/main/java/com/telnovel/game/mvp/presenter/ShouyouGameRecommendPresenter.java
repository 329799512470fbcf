/*
 * Loads the recommendation list for a game from ShouYouAPI and parses it into
 * ShouyouGameInfoBean.RecommendListBean items. getRecommendList sends the game code, a fixed 1 and
 * the caller's typeId, then hands the call to doLoading. The callback from createCallback reads
 * the response as a JSON array.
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

public class ShouyouGameRecommendPresenter extends LoadPresenter<ShouyouGameInfoBean.RecommendListBean> {

    private ShouYouAPI mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        // getRecommendList needs mApi and the callback needs mServer, so initAPI must have run
        // before either.
        mApi = ApiManager.create(ShouYouAPI.class);
        mServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void getRecommendList(LoadView<ShouyouGameInfoBean.RecommendListBean> loadView, long gameCode, String typeId, boolean fromCache) {
        Call<ResponseBody> call = mApi.getRecommendList(gameCode, 1, typeId);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouGameInfoBean.RecommendListBean> loadView) {
        return new DefaultCallback<ShouyouGameInfoBean.RecommendListBean>(call, loadView, mServer) {
            @Override
            protected List<ShouyouGameInfoBean.RecommendListBean> parseResult(String result) {
                // Unlike the rank presenters, there is no empty-string check here, so an empty
                // body goes straight to Json.fromJson.
                return CollectionUtil.asList(Json.fromJson(result, ShouyouGameInfoBean.RecommendListBean[].class));
            }
        };
    }
}
