/*
 * Queries gift-code accounts for a gift pack from ShouYouAPI in two ways and reports them as
 * GiftAccount objects. loadGiftTao passes an int id in the request, while loadGiftQiang sends a
 * string id as a raw text/plain body. Both hand the call to the inherited doLoading without cache.
 * The two calls share one parser, so both replies are read the same way.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GiftAccount;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 查询礼包淘码账号、查询礼包强领账号
 */

public class GiftAccountPresenter
        extends LoadPresenter<GiftAccount> {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGiftTao(LoadView<GiftAccount> loadView, int giftId) {
        Call<ResponseBody> call = mShouyouAPI.getGiftTao(giftId);
        doLoading(call, loadView, false);
    }

    public void loadGiftQiang(LoadView<GiftAccount> loadView, String giftId) {
        //创建requestBody实例
        RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), giftId);

        // The id is sent as the raw text of the body, not as JSON, so an id of 123 is posted as
        // the three characters 123.
        Call<ResponseBody> call = mShouyouAPI.getGiftQiang(rb);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<GiftAccount>(call, loadView, mShouyouServer) {
            @Override
            protected List<GiftAccount> parseResult(String result) {
                // The body must be a bare JSON array of GiftAccount, because no wrapper object is
                // unwrapped.
                return CollectionUtil.asList(Json.fromJson(result, GiftAccount[].class));
            }
        };
    }
}
