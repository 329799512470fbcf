/*
 * Loads collection lists from the ShouYou service in two modes. The first overload asks for page
 * 1, size 10, type 1. The second asks for a caller-chosen page with size 20 and type 0. Both
 * forward the caller's fromCache flag to doLoading. The callback parses the whole reply as one
 * CollectionlistBean object and returns it as a one-element list, so any paging content is held
 * inside that bean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.CollectionlistBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CollectionlistPresenter extends LoadPresenter<CollectionlistBean> {
    ShouYouAPI shouYouAPI;
    BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    //参数:page  当前页; size 每页多少个数据; type 类型(1 编辑推荐  0 最新专辑 )
    public void loadCollectionList(LoadView<CollectionlistBean> loadView, boolean fromCache) {
        // Page, size and type are fixed at 1, 10 and 1, so this overload only ever requests the
        // first page of ten items of type 1.
        Call<ResponseBody> call = shouYouAPI.getCollectionlist(1, 10, 1);
        doLoading(call, loadView, fromCache);
    }

    public void loadCollectionList(int page, LoadView<CollectionlistBean> loadView, boolean fromCache) {
        // Size 20 and type 0 are fixed; page is forwarded unchanged with no lower-bound check, so
        // for example page 2 asks the server for the second page of 20.
        Call<ResponseBody> call = shouYouAPI.getCollectionlist(page, 20, 0);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<CollectionlistBean> loadView) {
        return new DefaultCallback<CollectionlistBean>(call, loadView, baseServer) {
            @Override
            protected List<CollectionlistBean> parseResult(String result) {
                // The list always gets exactly one entry, the single bean parsed from the reply.
                List<CollectionlistBean> list = new ArrayList<CollectionlistBean>();
                CollectionlistBean data = Json.fromJson(result, CollectionlistBean.class);
                list.add(data);
                return list;

            }
        };
    }
}
