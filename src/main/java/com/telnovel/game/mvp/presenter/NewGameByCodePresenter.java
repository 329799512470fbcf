/*
 * Fetches new-game list entries for a set of numeric game codes. loadGameByCode joins the codes
 * with commas and requests them through getNewsGamesByCode with caching off. The callback reads
 * the body as a bare JSON array of NewGameListBean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.NewGameListBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NewGameByCodePresenter extends LoadPresenter<NewGameListBean> {
    private BaseServer baseServer;
    private ShouYouAPI shouYouAPI;

    @Override
    protected void initAPI() {
        this.shouYouAPI = ApiManager.create(ShouYouAPI.class);
        this.baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameByCode(LoadView<NewGameListBean> view, long[] id) {
        // The loop leaves one trailing comma, which is cut unless no codes were given, so {3, 9}
        // is sent as "3,9" and an empty array as an empty string.
        StringBuilder code = new StringBuilder();
        for (long l : id) {
            code.append(l + ",");
        }
        String str = "";
        if (code.length() != 0) {
            str = code.toString().substring(0, code.length() - 1);
        }
        Call<ResponseBody> call = this.shouYouAPI.getNewsGamesByCode(str);
        doLoading(call, view, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameListBean> loadView) {
        return new DefaultCallback<NewGameListBean>(call, loadView, this.baseServer) {
            @Override
            protected List<NewGameListBean> parseResult(String json) {
                // No wrapping object is expected, so the array is read from the top level of the
                // body.
                NewGameListBean[] listbeans = Json.fromJson(json, NewGameListBean[].class);
                List<NewGameListBean> resultList = CollectionUtil.asList(listbeans);
                return resultList;
            }
        };
    }
}
