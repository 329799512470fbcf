/*
 * Loads every system property from Cms3API with an empty request body and parses the response, a
 * JSON array, into SysPropertyBean objects for the view. loadAll builds the call and hands it to
 * the inherited doLoading. The callback from createCallback does the parsing.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.SysPropertyBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SysPropertyRresenter extends LoadPresenter {
    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void loadAll(LoadView<SysPropertyBean> loadView) {
        // No parameters are added, so the request carries an empty body.
        BodyParam params = new BodyParam();
        Call<ResponseBody> call = mApi.getSysProperty(params);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<SysPropertyBean>(call, loadView, mServer) {
            @Override
            protected List<SysPropertyBean> parseResult(String result) {
                // The whole response must be a JSON array; Json.fromJson maps it to
                // SysPropertyBean[] and CollectionUtil.asList turns that array into the List the
                // DefaultCallback expects.
                return CollectionUtil.asList(Json.fromJson(result, SysPropertyBean[].class));
            }
        };
    }
}
