/*
 * Requests the gift list for a game code from ShouYouAPI and hands the raw response text to the
 * view without parsing it.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShouyouGiftListByCodePresenter extends LoadPresenter<String>{
    private ShouYouAPI mShouyouAPI;
    private BaseServer mBaseServer;
    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mBaseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGiftList(String gameCode, LoadView<String> loadView) {
        Call<ResponseBody> call = mShouyouAPI.getGiftByGameCode(gameCode, 2,1);
        // Always bypasses the cache, unlike the other loaders here, which take a fromCache flag.
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new DefaultCallback<String>(call, loadView, mBaseServer) {
            @Override
            protected List<String> parseResult(String result) {
                // The view gets a one-element list holding the whole response body and must parse
                // it itself.
                List<String> resultStr = new ArrayList<String>();
                resultStr.add(result);
                return resultStr;
            }
        };
    }
}
