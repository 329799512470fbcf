/*
 * Fetches one news article from Cms3API through one of four endpoints chosen by the caller, and
 * hands it to the view as a one-element list of NewsItemBean. Every load passes false for
 * fromCache. Because the class extends the raw LoadPresenter type, createCallback declares untyped
 * Call and LoadView parameters. The load methods need initAPI to have set mApi first.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 新闻详情p
 */
public class NewsDetailPresenter extends LoadPresenter{

    /**
     * Set in initAPI; mApi is null until then.
     */
    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * 无内容列表
     * @param loadView
     * @param search 关键字
     */
    public void loadNewDetail(LoadView<NewsItemBean> loadView, String search) {
        // Unlike the other three loads, this one builds a BodyParam with nts set to 0 and sends it
        // together with search.
        BodyParam params = new BodyParam();
        params.addParam("nts", 0);
        Call<ResponseBody> call = mApi.getNewDetailPost(params, search);
        doLoading(call, loadView, false);
    }

    /**
     * 有内容列表
     * @param loadView
     * @param search 关键字
     */
    public void loadNewDetailWithCont(LoadView<NewsItemBean> loadView, String search) {
        // Same search argument but a different endpoint and no body.
        Call<ResponseBody> call = mApi.getNewDetailGet(search);
        doLoading(call, loadView, false);
    }

    /**
     * 攻略资料详情
     * @param loadView
     * @param search 关键字
     */
    public void loadNewDetailStategy(LoadView<NewsItemBean> loadView, String search) {
        // Differs from the previous loads only in the endpoint called.
        Call<ResponseBody> call = mApi.getNewDetailStategy(search);
        doLoading(call, loadView, false);
    }

    /**
     * 走进热门游戏
     * @param loadView
     * @param search 关键字
     */
    public void loadNewDetailPopgame(LoadView<NewsItemBean> loadView, String search) {
        // Differs from the previous loads only in the endpoint called.
        Call<ResponseBody> call = mApi.getNewDetailPopgame(search);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<NewsItemBean>(call, loadView, mServer) {
            @Override
            protected List<NewsItemBean> parseResult(String result) {
                ArrayList<NewsItemBean> newsList = new ArrayList<>();
                // The whole body is parsed as a single NewsItemBean, and whatever Json.fromJson
                // returns is added. The list therefore always has exactly one element.
                NewsItemBean newsDetail = Json.fromJson(result, NewsItemBean.class);
                newsList.add(newsDetail);
                return newsList;
            }
        };
    }
}
