/*
 * Loads the detail of one collection by id from the ShouYou service. loadData builds the call and
 * forwards the caller's fromCache flag to doLoading. The callback parses the reply as a single
 * JSON object into one CollectionDetailBean. It returns that bean inside a list, because
 * DefaultCallback's parseResult returns a List.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.CollectionDetailBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CollectionDetailPresenter extends LoadPresenter<CollectionDetailBean> {

    /**
     * Package-private fields set in initAPI; loadData and createCallback both read them.
     */
    ShouYouAPI shouYouAPI;
    BaseServer baseServer;
    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }
    /**
     * collectionId is passed as given; no range check is made here.
     */
    public void loadData(LoadView<CollectionDetailBean> loadView, boolean fromCache, int collectionId) {
        Call<ResponseBody> call = shouYouAPI.getCollection(collectionId);
        doLoading(call, loadView, fromCache);
    }
    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call,  LoadView<CollectionDetailBean> loadView) {
        return new DefaultCallback<CollectionDetailBean>(call, loadView,baseServer) {

            @Override
            protected List<CollectionDetailBean> parseResult(String result) {
                // The returned list holds exactly one element, whatever Json.fromJson returns for
                // it.
                List<CollectionDetailBean> list=new ArrayList<CollectionDetailBean>();
                CollectionDetailBean data = Json.fromJson(result, CollectionDetailBean.class);
                list.add(data);
                return list;
            }
        };
    }
}
