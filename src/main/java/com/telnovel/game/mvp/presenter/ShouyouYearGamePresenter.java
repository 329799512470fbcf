/*
 * Loads a paged list of ShouyouYearGame entries through ShouYouAPI and passes the parsed result to
 * a LoadView. initAPI sets both fields, and loadList and createCallback read them, so initAPI must
 * run before loadList. The parser accepts either an object that wraps the array under "datalist"
 * or a bare array.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouListBean.ShouyouYearGame;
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
 * @description 年度Game Presenter
 */
public class ShouyouYearGamePresenter extends LoadPresenter<ShouyouYearGame> {

    /**
     * Proxy whose getTradeList call feeds loadList.
     */
    private ShouYouAPI shouYouAPI;
    /**
     * Passed into each DefaultCallback made by createCallback.
     */
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 加载列表数据
     *
     * @param cache    是否加载缓存
     */
    public void loadList(LoadView<ShouyouYearGame> loadView, boolean cache, int pageIndex) {
        // Every page uses the same fixed second and third arguments; only pageIndex varies.
        Call<ResponseBody> call = shouYouAPI.getTradeList(pageIndex, 20, 26);

        doLoading(call, loadView, cache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouYearGame> loadView) {
        return new DefaultCallback<ShouyouYearGame>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouYearGame> parseResult(String data) {
                // 先尝试获取正常的datalist
                String dataSet = "";
                // A bare array body makes new JSONObject throw, which is silently caught so the
                // fallback below can run.
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("datalist")) {
                        dataSet = object.getString("datalist");
                    }
                } catch (JSONException e) {
                }

                // Falls back to the whole body when "datalist" is missing, empty, or the body is
                // not an object. For example, "[{…}]" is parsed directly as the array.
                if (TextUtils.isEmpty(dataSet)) {
                    dataSet = data;
                }

                return CollectionUtil.asList(Json.fromJson(dataSet, ShouyouYearGame[].class));
            }
        };
    }
}
