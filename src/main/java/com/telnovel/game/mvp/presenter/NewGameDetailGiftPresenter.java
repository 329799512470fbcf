/*
 * Loads the gifts of one new game by id. loadGift calls getDetailGift with the id and two fixed
 * arguments of 1, with caching off. The callback reads the gift array from the "items" key of the
 * response object.
 */
package com.telnovel.game.mvp.presenter;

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

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewGameDetailGiftPresenter extends LoadPresenter<NewGameBean.NewGameDetailGift> {
    private BaseServer baseServer;
    private NewGameAPI newGameAPI;

    @Override
    protected void initAPI() {
        this.newGameAPI = ApiManager.create(NewGameAPI.class);
        this.baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadGift(LoadView<NewGameBean.NewGameDetailGift> loadView, int id) {
        Call<ResponseBody> call = this.newGameAPI.getDetailGift(id, 1, 1);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameDetailGift> loadView) {
        return new DefaultCallback<NewGameBean.NewGameDetailGift>(call, loadView, this.baseServer) {
            @Override
            protected List<NewGameBean.NewGameDetailGift> parseResult(String json) {
                // jsonStr stays empty when the body is not an object or has no "items" key, and
                // that empty string is still passed to Json.fromJson.
                String jsonStr = "";
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("items")) {
                        jsonStr = object.getString("items");
                    }
                } catch (JSONException e) {
                }
                NewGameBean.NewGameDetailGift[] gifts = Json.fromJson(jsonStr, NewGameBean.NewGameDetailGift[].class);
                List<NewGameBean.NewGameDetailGift> resultList = CollectionUtil.asList(gifts);
                // An empty gift list becomes null, while a null list passes through unchanged. A
                // non-null result therefore always holds at least one gift; for example "items":[]
                // yields null.
                if (resultList == null || resultList.size() >= 1) {
                    return resultList;
                }
                return null;
            }
        };
    }
}
