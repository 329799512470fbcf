/*
 * Loads the NineNine ranking from ShouYouAPI, either page by page or as a short first-page
 * preview, and parses each response into ShouyouListBean.ShouyouRank99 items. The two loaders
 * differ only in their page and size arguments and share the callback from createCallback.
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

public class ShouyouRank99Presenter extends LoadPresenter<ShouyouListBean.ShouyouRank99> {

    private ShouYouAPI shouYouAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        // The loaders use shouYouAPI and the callback uses baseServer, so both must be set here
        // before any load.
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 分页加载，每页20条
     * @param loadView
     * @param fromCache
     * @param page
     */
    public void loadNineNine(LoadView<ShouyouListBean.ShouyouRank99> loadView, boolean fromCache, int page) {
        Call<ResponseBody> call = shouYouAPI.getNineNine(page, 20);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 只查第一页的前5条
     * @param loadView
     * @param fromCache
     */
    public void loadHomeNineNine(LoadView<ShouyouListBean.ShouyouRank99> loadView, boolean fromCache) {
        Call<ResponseBody> call = shouYouAPI.getNineNine(1, 5);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouListBean.ShouyouRank99> loadView) {
        return new DefaultCallback<ShouyouListBean.ShouyouRank99>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouListBean.ShouyouRank99> parseResult(String result) {
                // An empty or null body yields null rather than an empty list. Otherwise the body
                // is read as a JSON array of ShouyouRank99.
                return TextUtils.isEmpty(result) ? null : CollectionUtil.asList(Json.fromJson(result, ShouyouListBean.ShouyouRank99[].class));
            }
        };
    }
}
