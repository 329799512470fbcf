/*
 * Loads news entries for one game, chosen by gameCodeNum, into a LoadView. loadGameNewsList pages
 * 20 at a time and passes on the caller's cache flag; loadGameNewsInDetail asks for the first 5
 * without cache. Both go through doLoading. The callback built in createCallback extracts the
 * "data" field from the JSON reply, parses it as a NewGameNewsBean array, and returns null when
 * the field is missing or unreadable or yields an empty list.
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

public class NewGameNewsPresenter extends LoadPresenter<NewGameBean.NewGameNewsBean> {

    private NewGameAPI newGameAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadGameNewsList(LoadView<NewGameBean.NewGameNewsBean> loadView, boolean fromCache, int page, int gameCodeNum){
        // The argument order is game code, then page, then the page size of 20.
        final Call<ResponseBody> call = newGameAPI.getGameNews(gameCodeNum, page,20);
        doLoading(call, loadView, fromCache);
    }

    public void loadGameNewsInDetail(LoadView<NewGameBean.NewGameNewsBean> loadView, int gameCodeNum){
        // Always the first page of 5 items.
        final Call<ResponseBody> call = newGameAPI.getGameNews(gameCodeNum, 1, 5);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameNewsBean> loadView) {
        return new DefaultCallback<NewGameBean.NewGameNewsBean>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.NewGameNewsBean> parseResult(String result) {
                // Stays empty unless the body is a JSON object with a "data" field.
                String dataListJson = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("data")){
                        dataListJson = json.getString("data");
                    }
                } catch (JSONException ignored) {}

                List<NewGameBean.NewGameNewsBean> resultList;
                // When there is no data text, the deserializer is skipped and the result is null.
                if (TextUtils.isEmpty(dataListJson)) {
                    resultList = null;
                } else {
                    resultList = CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.NewGameNewsBean[].class));
                    // A parsed but empty array, such as "data":[], is also turned into null, so
                    // the view sees one null result for every no-content case.
                    if (resultList.size() < 1) {
                        resultList = null;
                    }
                }
                return resultList;
            }
        };
    }


}
