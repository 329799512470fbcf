/*
 * Asks the CMS service for app version information. loadVersion packs the running version name and
 * channel ID into a BodyParam and builds the Cms3API call. It hands that call to doLoading with
 * fromCache false. The callback made in createCallback turns the JSON array reply into a list of
 * ApkVersionBean for the view. mApi and mServer are set only in initAPI, so loadVersion and
 * createCallback depend on it having run first.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.MainApplication;
import com.telnovel.game.mvp.model.ApkVersionBean;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.PhoneUtil;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AppVersionPresenter extends LoadPresenter {

    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void loadVersion(LoadView<ApkVersionBean> loadView) {
        BodyParam params = new BodyParam();
        // Concatenating with an empty string turns both values into text, so a null version name
        // would be sent as the four letters null.
        params.addParam("ver", "" + PhoneUtil.getCurrentAppVersionName(MainApplication.getApp()));
        params.addParam("channel", PhoneUtil.getChannelID(MainApplication.getApp()) + "");
        Call<ResponseBody> call = mApi.getAppVersion(params);
        // false is passed as the fromCache flag, so this request does not ask doLoading for a
        // cached reply.
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<ApkVersionBean>(call, loadView, mServer) {
            @Override
            protected List<ApkVersionBean> parseResult(String result) {
                // The reply has to be a JSON array; each element becomes one ApkVersionBean, in
                // the same order.
                return CollectionUtil.asList(Json.fromJson(result, ApkVersionBean[].class));
            }
        };
    }
}
