/*
 * Posts a caller-built BodyParam to the push service's bind endpoint and reports the outcome
 * through a StatusCallback, with fromCache false.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.PushAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.StatusCallback;
import com.telnovel.game.mvp.view.LoadView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BindXinGePresenter extends LoadPresenter<String> {

    private PushAPI mPushAPI;
    private BaseServer mPushServer;

    @Override
    protected void initAPI() {
        mPushAPI = ApiManager.create(PushAPI.class);
        mPushServer = ApiManager.getServer(PushAPI.class);
    }

    /**
     * param goes out exactly as given; no fields are added here, so the caller must supply
     * everything the endpoint expects.
     */
    public void loadBindXinGe(LoadView loadView, BodyParam param) {
        Call<ResponseBody> call = mPushAPI.getBindXinGe(param);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        // The callback gets the PushAPI server looked up in initAPI, not a CMS server.
        return new StatusCallback(call, loadView, mPushServer);
    }
}
