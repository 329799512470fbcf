/*
 * Requests a payment order from ShouYouAPI's getPayAlipay endpoint and passes it to the view as a
 * single PayBean. The request takes no arguments and is never served from cache. loadPayAlipay
 * needs initAPI to have set mShouyouAPI first.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.PayBean;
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
 * 获取支付宝订单
 */
public class PayPresenter extends LoadPresenter<PayBean> {

    /**
     * Both set in initAPI; the server descriptor goes to each callback.
     */
    private BaseServer mShouyouServer;
    private ShouYouAPI mShouyouAPI;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 查询支付
     *
     * @param loadView
     */
    public void loadPayAlipay(LoadView<PayBean> loadView) {
        Call<ResponseBody> call = mShouyouAPI.getPayAlipay();
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<PayBean>(call, loadView, mShouyouServer) {
            @Override
            protected List<PayBean> parseResult(String result) {
                List<PayBean> list = new ArrayList<>();
                // The whole body maps onto one PayBean. The list always has exactly one element,
                // holding whatever Json.fromJson returned.
                PayBean pb = Json.fromJson(result, PayBean.class);
                list.add(pb);
                return list;
            }
        };
    }
}
