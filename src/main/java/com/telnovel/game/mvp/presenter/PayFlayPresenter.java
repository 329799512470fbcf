/*
 * Queries payment flags for one trade number through ShouYouAPI and returns them as a fixed list
 * of three booleans. Index 0 is the alipay flag, index 1 the weixin flag, and index 2 whether
 * tradeStatus equals 1. The view has to read them by position. loadPayFlag needs initAPI to have
 * set mShouyouAPI first.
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 查询支付宝或者微信也接口
 */
public class PayFlayPresenter extends LoadPresenter<Boolean> {

    /**
     * Both set in initAPI and used by loadPayFlag and createCallback.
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
     * @param out_trade_no 交易订单号,支付成功后会收到回调的此参数
     * @param loadView
     */
    public void loadPayFlag(LoadView<Boolean> loadView,String out_trade_no) {
        Call<ResponseBody> call = mShouyouAPI.getPayFlag(out_trade_no);
        // fromCache is false, so no cached reply is requested.
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<Boolean>(call, loadView, mShouyouServer) {
            @Override
            protected List<Boolean> parseResult(String result) {
                System.out.println("result is " + result);
                List<Boolean> list=new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each flag is true only when its value is exactly 1. A missing key defaults
                    // to 0, so alipay 2 and an absent alipay both give false.
                    boolean isAlipay=jsonObject.optInt("alipay",0)==1?true:false;//是否支持支付宝
                    boolean isWechat=jsonObject.optInt("weixin",0)==1?true:false;//是否支持微信
                    boolean payResult=jsonObject.optInt("tradeStatus",0)==1?true:false;//支付结果
                    list.add(isAlipay);
                    list.add(isWechat);
                    list.add(payResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
    }
}
