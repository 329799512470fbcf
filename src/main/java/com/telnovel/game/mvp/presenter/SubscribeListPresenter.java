/*
 * Loads either the subscriptions for a passportId or every subscribable game from Cms3API, and
 * parses both into SubscribeBean items. initAPI sets the fields that both load methods and
 * createCallback read, so it must run first. Both requests share one parser, which reads the
 * "subscribe" array from the response object.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.bean.SubscribeBean;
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
 * @Description 订阅 列表
 */
public class SubscribeListPresenter extends LoadPresenter {

    /**
     * Proxy used by loadSubList and loadAllCanSub.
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
     * 获取自己已订阅列表
     */
    public void loadSubList(String passportId, LoadView<SubscribeBean> loadView) {
        Call<ResponseBody> call = mAPI.getAllSubscribes(passportId);
        // The cache flag is fixed to false, so callers cannot ask doLoading to use the cache for
        // this list.
        doLoading(call, loadView, false);
    }

    /**
     * 获取全部可订阅游戏列表
     */
    public void loadAllCanSub(LoadView<SubscribeBean> loadView, boolean cache) {
        Call<ResponseBody> call = mAPI.getAllCanSub();
        doLoading(call, loadView, cache);
    }


    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<SubscribeBean>(call, loadView, mServer) {
            @Override
            protected List<SubscribeBean> parseResult(String data) {
                // Stays null if the body is not a JSON object, which the return statement treats
                // like an empty value.
                String dataSet = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns "" for a missing key, so a response without "subscribe"
                    // also gives null.
                    dataSet = jsonObject.optString("subscribe");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, {"subscribe":[a,b]} gives two beans, and {} gives null.
                return TextUtils.isEmpty(dataSet) ? null : CollectionUtil.asList(Json.fromJson(dataSet, SubscribeBean[].class));
            }
        };
    }
}
