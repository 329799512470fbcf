/*
 * Loads a recommended game list for the home page from ShouYouAPI and parses the "datalist" field
 * of the reply into ShouyouYearGameList items. loadHomeRecommendList sends fixed arguments and
 * leaves only the cache choice to the caller. The callback that createCallback builds does the
 * parsing.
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
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 首页,首测推荐
 */

public class HomeSyouRecommendPresenter extends LoadPresenter<ShouyouListBean.ShouyouYearGameList> {

    /**
     * Package-private fields filled by initAPI; both must be set before loadHomeRecommendList or
     * the callback uses them.
     */
    ShouYouAPI shouYouAPI;
    BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadHomeRecommendList(LoadView<ShouyouListBean.ShouyouYearGameList> loadView, boolean isCache) {
        // The arguments 1, 20 and 25 are fixed, so every call sends the same request.
        Call<ResponseBody> call = shouYouAPI.getTradeList(1, 20, 25);
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouListBean.ShouyouYearGameList> loadView) {
        return new DefaultCallback<ShouyouListBean.ShouyouYearGameList>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouListBean.ShouyouYearGameList> parseResult(String resultStr) {
                List<ShouyouListBean.ShouyouYearGameList> items = null;
                try {
                    // If the reply is not a JSON object, the exception is caught and this empty
                    // list is returned; otherwise the parsed array replaces it.
                    items = new ArrayList<>();
                    JSONObject jObject = new JSONObject(resultStr);
                    // The array sits under "datalist", not at the top level of the reply, so it is
                    // pulled out as text before binding.
                    items = CollectionUtil.
                            asList(Json.fromJson(jObject.optString("datalist"), ShouyouListBean.ShouyouYearGameList[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return items;
            }
        };
    }
}
