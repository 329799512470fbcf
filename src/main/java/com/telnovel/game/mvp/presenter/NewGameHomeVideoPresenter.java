/*
 * Loads home-page video entries for a LoadView. Two entry points share the getHomeVideoList call
 * with different paging: loadList pages through 20 items per request and passes on the caller's
 * cache flag, while loadInOnline fetches the first 6 without cache. Every reply goes through the
 * DefaultCallback from createCallback, whose parseResult pulls the "data" field out of the JSON
 * envelope and deserializes it as a HomeVideo array.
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

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewGameHomeVideoPresenter extends LoadPresenter<NewGameBean.HomeVideo> {

    private NewGameAPI newGameAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * The caller chooses the page; the page size is fixed at 20.
     */
    public void loadList(LoadView<NewGameBean.HomeVideo> loadView, boolean fromCache, int page){
        final Call<ResponseBody> call = newGameAPI.getHomeVideoList(page, 20);
        doLoading(call, loadView, fromCache);
    }

    public void loadInOnline(LoadView<NewGameBean.HomeVideo> loadView){
        // Page 1 with a size of 6 gives a short preview list instead of a pageable one.
        final Call<ResponseBody> call = newGameAPI.getHomeVideoList(1, 6);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.HomeVideo> loadView) {
        return new DefaultCallback<NewGameBean.HomeVideo>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.HomeVideo> parseResult(String result) {
                // Starts empty, so a body that lacks "data" or is not a JSON object ends as a null
                // result below.
                String dataListJson = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("data")){
                        dataListJson = json.getString("data");
                    }
                } catch (JSONException ignored) {}

                // Null when no "data" text was found, otherwise the parsed array; for example
                // {"data":[...]} gives the list and {"code":0} gives null.
                return TextUtils.isEmpty(dataListJson) ? null :
                        CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.HomeVideo[].class));
            }
        };
    }
}
