/*
 * Loads one strategy detail from Cms3API by id and turns the response into a single StrategyInfo
 * for a LoadView. initAPI sets the fields that loadStrategyInfo and createCallback use, so it must
 * run first. The parser reads the "strategy" object, optionally attaches the "focusImages" array
 * to it, and returns a one-element list, or null when there is no strategy.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.StrategyFocusImg;
import com.telnovel.game.mvp.model.StrategyInfo;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 攻略详情Presenter
 *
 */
public class StrategyInfoPresenter extends LoadPresenter<StrategyInfo> {

    /**
     * Proxy used to build the detail request.
     */
    private Cms3API mAPI;
    /**
     * Handed to the DefaultCallback built in createCallback.
     */
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mAPI = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * 获取攻略详情
     */
    public void loadStrategyInfo(int id, LoadView<StrategyInfo> loadView, boolean cache) {
        Call<ResponseBody> call = mAPI.getStrategyInfo(id, 0);
        doLoading(call, loadView, cache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<StrategyInfo> loadView) {
        return new DefaultCallback<StrategyInfo>(call, loadView, mServer) {
            @Override
            protected List<StrategyInfo> parseResult(String data) {
                // Starts as an empty list that receives at most one element.
                List<StrategyInfo> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //获取攻略对象
                    String strategy = jsonObject.optString("strategy");
                    if (TextUtils.isEmpty(strategy)) {
                        list = null;
                    } else {
                        // Focus images are parsed separately below and set on this object, not
                        // read as part of it.
                        StrategyInfo strategyInfo = Json.fromJson(strategy, StrategyInfo.class);
                        //获取 焦点图对象
                        String focusImages = jsonObject.optString("focusImages");
                        // Focus images are optional. If "focusImages" is missing or empty, the
                        // StrategyInfo is returned without them.
                        if (!TextUtils.isEmpty(focusImages)) {
                            //解析 焦点图 集合
                            List<StrategyFocusImg> strategyFocusImgs = CollectionUtil.asList(
                                    Json.fromJson(focusImages, StrategyFocusImg[].class));
                            //设置给 strategy对象
                            strategyInfo.setFocusImages(strategyFocusImgs);
                        }
                        //添加到 集合
                        list.add(strategyInfo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object yields null, the same as a missing
                    // strategy.
                    list = null;
                }
                return list;
            }
        };
    }
}
