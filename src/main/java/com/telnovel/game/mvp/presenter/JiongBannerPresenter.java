/*
 * Loads banner entries from JiongAPI and maps the JSON array reply directly onto JiongBannerBean
 * objects. loadJiongBanner sends fixed arguments and passes only the cache flag through to
 * doLoading. The callback from createCallback parses the reply.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.JiongAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.JiongBannerBean;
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
 * 囧banner
 */

public class JiongBannerPresenter extends LoadPresenter<JiongBannerBean> {
    private JiongAPI mJiongAPI;
    private BaseServer mJiongServer;


    @Override
    protected void initAPI() {
        mJiongAPI = ApiManager.create(JiongAPI.class);
        mJiongServer = ApiManager.getServer(JiongAPI.class);
    }

    public void loadJiongBanner(LoadView<JiongBannerBean> loadView, boolean isCache) {
        // Both arguments are fixed: -1 and the platform string "ANDROID".
        Call<ResponseBody> call = mJiongAPI.getJiongBanner(-1, "ANDROID");
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<JiongBannerBean> loadView) {
        return new DefaultCallback<JiongBannerBean>(call, loadView, mJiongServer) {
            @Override
            protected List<JiongBannerBean> parseResult(String resultStr) {
                // The reply must be a top-level JSON array; each element becomes one
                // JiongBannerBean, in the same order.
                return CollectionUtil.
                        asList(Json.fromJson(resultStr, JiongBannerBean[].class));
            }
        };
    }
}
