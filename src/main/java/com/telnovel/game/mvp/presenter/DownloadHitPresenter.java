/*
 * Reports a download hit for a game to the ShouYou service and passes the outcome to a
 * StatusCallback, with fromCache false.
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

public class DownloadHitPresenter extends LoadPresenter {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * Overloads the base doLoading name and calls it below; the two middle arguments are fixed at
     * 1 and 1, and only gameId and type vary.
     */
    public void doLoading(LoadView<Boolean> loadView, long gameId, int type) {
        Call<ResponseBody> call = mShouyouAPI.getDownloadHit(gameId,1,1,type);
        doLoading(call, loadView,false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        // StatusCallback gets the call, the view and the ShouYou server set in initAPI.
        return new StatusCallback(call, loadView,mShouyouServer);
    }
}
