/*
 * Requests a token for a gift key from ShouYouAPI and wraps the reply, which is a single JSON
 * object, in a one-element list of GiftTokenBean so it fits the list-based LoadView callbacks. The
 * callback built by createCallback does the parsing.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GiftTokenBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 获取礼包key
 *
 */
public class GiftTokenPresenter extends LoadPresenter<GiftTokenBean> {
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 礼包token
     *
     * @param couponKey 礼包key
     */
    public void loadToken(LoadView<GiftTokenBean> loadView, String couponKey) {
        Call<ResponseBody> call = mShouyouAPI.getGiftToken(couponKey);
        // The cache flag is fixed to false here rather than taken from the caller.
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<GiftTokenBean>(call, loadView, mShouyouServer) {
            @Override
            protected List<GiftTokenBean> parseResult(String resultStr) {
                // The reply is one object, not an array, so it is parsed on its own and wrapped;
                // the list always has exactly one entry, which is whatever Json.fromJson returns.
                List<GiftTokenBean> list = new ArrayList<>();
                GiftTokenBean item = Json.fromJson(resultStr, GiftTokenBean.class);
                list.add(item);
                return list;
            }
        };
    }
}
