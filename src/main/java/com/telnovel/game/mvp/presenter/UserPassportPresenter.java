/*
 * Sends the ShouYouAPI postUserPassport request, which takes no arguments, and reports the result
 * as a Boolean through a StatusCallback bound to the ShouYouAPI server. The public doLoading
 * builds the call and forwards it to the inherited three-argument version.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.StatusCallback;
import com.telnovel.game.mvp.view.LoadView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserPassportPresenter extends LoadPresenter {
    /**
     * 操作用户相关的api
     */
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * Overloads the inherited doLoading by parameter count, and this request never reads from the
     * cache.
     */
    public void doLoading(LoadView<Boolean> loadView) {
        Call<ResponseBody> call = mShouyouAPI.postUserPassport();
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        // The callback gets mShouyouServer, the server that built the call, not the Cms3API server
        // used by the other presenters.
        return new StatusCallback(call, loadView, mShouyouServer) ;
    }
}
