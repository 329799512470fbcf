/*
 * Loads one combined test-and-server record for the lower part of the home page from ShouYouAPI.
 * The request takes no arguments, and only the cache flag comes from the caller. The callback
 * parses the whole reply as a single SyouyouServerTest object and wraps it in a one-element list
 * for the LoadView.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouListBean;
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
 * 首页下部分,-测试和开服presenter
 */

public class HomeSyouTestAndServerPresenter extends LoadPresenter<ShouyouListBean.SyouyouServerTest> {

    /**
     * Package-private fields set in initAPI; loadList and the callback need both before any load.
     */
    ShouYouAPI shouYouAPI;
    BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadList(LoadView<ShouyouListBean.SyouyouServerTest> loadView, boolean isCache) {
        //测试和开服列表
        Call<ResponseBody> call = shouYouAPI.getTestAndServerList();
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouListBean.SyouyouServerTest> loadView) {
        return new DefaultCallback<ShouyouListBean.SyouyouServerTest>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouListBean.SyouyouServerTest> parseResult(String resultStr) {
                // The reply is one JSON object rather than an array, so the list always holds
                // exactly one entry: the value Json.fromJson returns.
                List<ShouyouListBean.SyouyouServerTest> list = new ArrayList<>();
                ShouyouListBean.SyouyouServerTest item = Json.fromJson(resultStr, ShouyouListBean.SyouyouServerTest.class);
                list.add(item);
                return list;
            }
        };
    }
}
