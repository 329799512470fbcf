/*
 * Loads a paged list of new games and keeps only those that have demos. loadDemoList asks
 * getDemoList for 20 items on the given page, and the caller decides whether cached data may be
 * used. The callback unwraps the array under "data" and filters it. It returns null rather than an
 * empty list when there is nothing to parse, so the result can be null.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.NewGameBean;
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

public class NewGameDemoListPresenter extends LoadPresenter<NewGameBean.NewGameDetail> {
    private BaseServer baseServer;
    private NewGameAPI newGameAPI;

    @Override
    protected void initAPI() {
        this.newGameAPI = ApiManager.create(NewGameAPI.class);
        this.baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadDemoList(LoadView<NewGameBean.NewGameDetail> loadView, boolean isUseCache, int page) {
        Call<ResponseBody> call = this.newGameAPI.getDemoList(page, 20);
        doLoading(call, loadView, isUseCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameDetail> loadView) {
        return new DefaultCallback<NewGameBean.NewGameDetail>(call, loadView, this.baseServer) {
            @Override
            protected List<NewGameBean.NewGameDetail> parseResult(String json) {
                String jsonStr = "";
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("data")) {
                        jsonStr = object.getString("data");
                    }
                } catch (JSONException e) {
                }
                // There is no fallback to the whole body here: a body that is not an object, a
                // missing "data" key, or an empty value all end in null.
                if (TextUtils.isEmpty(jsonStr)) {
                    return null;
                }
                List<NewGameBean.NewGameDetail> demoList = new ArrayList<>();
                NewGameBean.NewGameDetail[] details = Json.fromJson(jsonStr, NewGameBean.NewGameDetail[].class);
                List<NewGameBean.NewGameDetail> resultList = CollectionUtil.asList(details);
                // A parsed list with zero entries also gives null. A non-empty list whose entries
                // all lack demos gives an empty list, not null.
                if (resultList == null || resultList.size() < 1) {
                    return null;
                }
                // keep only entries that have demos
                for (NewGameBean.NewGameDetail detail : resultList) {
                    if (detail.getDemoList().size() > 0) {
                        demoList.add(detail);
                    }
                }
                return demoList;
            }
        };
    }
}
