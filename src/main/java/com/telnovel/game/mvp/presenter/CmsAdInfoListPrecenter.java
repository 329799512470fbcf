/*
 * Fetches ad entries for a given version and game type. loadAdList passes both strings straight to
 * the ADAPI call and forwards the caller's fromCache flag to doLoading. The callback is built with
 * the server looked up for Cms3API. It parses the JSON array reply into ADBean objects, and any
 * parse failure yields null rather than an exception.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ADAPI;
import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ADBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CmsAdInfoListPrecenter extends LoadPresenter<ADBean> {
    private ADAPI mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(ADAPI.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }


    /**
     * version and gameType are not checked here; they reach ADAPI as the caller gave them, nulls
     * included.
     */
    public void loadAdList(LoadView<ADBean> loadView, boolean fromCache, String version, String gameType) {
        Call<ResponseBody> call = mApi.getAllAdInfoList(version, gameType);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ADBean> loadView) {
        return new DefaultCallback<ADBean>(call, loadView, mServer) {
            @Override
            protected List<ADBean> parseResult(String result) {
                // Starts as null, so a failed parse leaves null as the return value.
                List<ADBean> AdList = null;
                // Any exception from parsing is caught and dropped, so a malformed reply reaches
                // DefaultCallback as a null list instead of an error.
                try {
                    AdList = CollectionUtil.asList(
                            Json.fromJson(result, ADBean[].class));
                } catch (Exception e) {
                }
                return AdList;
            }
        };
    }
}
