/*
 * Loads strategy lists from Cms3API in three ways: paged by type and category, recommended by game
 * names, and the Zq list by page and type. All three feed the same callback. initAPI sets the
 * fields that every load method and createCallback read, so it must run first. The parser takes
 * the "recStrategy" array when present; otherwise it reads the whole body as an array of
 * StrategyListBean.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.StrategyListBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @description 攻略列表 Presenter
 */
public class StrategyListRresenter extends LoadPresenter {

    /**
     * Proxy shared by all three load methods.
     */
    private Cms3API mAPI;
    /**
     * Given to each DefaultCallback created in createCallback.
     */
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mAPI = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * 获取攻略列表
     */
    public void loadStrategyList(int page, int size, int type,
                                 int category, LoadView<StrategyListBean> loadView, boolean cache) {
        Call<ResponseBody> call = mAPI.getStrategyList(page, size, type, category, 0);
        doLoading(call, loadView, cache);
    }

    /**
     * 获取 推荐 攻略
     */
    public void loadRcmdStrategy(int type, List<String> gameNames,
                                 LoadView<StrategyListBean> loadView, boolean cache) {

        // A null gameNames becomes an empty array, so the request always carries "gameCodes".
        String[] names = gameNames == null ? new String[0] : gameNames.toArray(new String[0]);
        BodyParam params = new BodyParam();
        params.addParam("type", type);
        params.addParam("gameCodes", names);

        Call<ResponseBody> call = mAPI.getRcmdStrategy(params);
        doLoading(call, loadView, cache);
    }

    /**
     * 获取Zq攻略列表
     */
    public void loadZqStrategy(int pageIndex, int type, LoadView<StrategyListBean> loadView, boolean cache) {
        // Unlike loadStrategyList, the second argument is fixed at 20 rather than supplied by the
        // caller.
        Call<ResponseBody> call = mAPI.getZqStrategy(pageIndex, 20, type);
        doLoading(call, loadView, cache);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<StrategyListBean>(call, loadView, mServer) {
            @Override
            protected List<StrategyListBean> parseResult(String data) {
                // 先尝试获取 recStrategy
                String dataSet = "";
                // A bare array body makes the JSONObject constructor throw; the exception is
                // ignored so the fallback below applies.
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("recStrategy")){
                        dataSet = object.getString("recStrategy");
                    }
                } catch (JSONException e) {
                }

                // Without "recStrategy", the whole body is parsed as the array. This covers the
                // plain-list responses of loadStrategyList and loadZqStrategy, e.g. "[{…},{…}]"
                // gives two beans.
                if (TextUtils.isEmpty(dataSet)) {
                    dataSet = data;
                }

                return CollectionUtil.asList(Json.fromJson(dataSet, StrategyListBean[].class));
            }
        };
    }
}
