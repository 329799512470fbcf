/*
 * Supplies game-list entries to LoadViews for several screens that share one callback.
 * loadGameList and loadSearchNewGameList request 20 items at a time and pass on the caller's cache
 * flag. loadGameListInOLGame and findGameWithInfo take small fixed first pages without cache.
 * Whichever request runs, createCallback's parser reads the "data" field of the reply as a
 * GameListBean array and maps an empty list to null.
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

public class NewGameListPresenter extends LoadPresenter<NewGameBean.GameListBean> {

    private NewGameAPI newGameAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadGameList(LoadView<NewGameBean.GameListBean> loadView, boolean fromCache, int page){
        // The caller chooses the page; the size is fixed at 20.
        final Call<ResponseBody> call = newGameAPI.getGameList(page,20);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 游戏库中最新游戏列表
     */
    public void loadGameListInOLGame(LoadView<NewGameBean.GameListBean> loadView){
        // Always the first page, limited to 5 items.
        final Call<ResponseBody> call = newGameAPI.getGameList(1,5);
        doLoading(call, loadView, false);
    }

    /**
     * 发现游戏中显示游戏中最新的4条评测
     */
    public void findGameWithInfo(LoadView<NewGameBean.GameListBean> loadView, int rankLevel){
        // First page of 4 items, with rankLevel passed through unchanged as the filter argument.
        final Call<ResponseBody> call = newGameAPI.getGameWithInfo(1, 4, rankLevel);
        doLoading(call, loadView, false);
    }

    public void loadSearchNewGameList(LoadView<NewGameBean.GameListBean> loadView, int paramKey, String searchWord, boolean fromCache){
        // paramKey is sent as the first argument, ahead of the fixed size of 20 and the search
        // word.
        Call<ResponseBody> call = newGameAPI.getSearchNewGameList(paramKey, 20, searchWord);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.GameListBean> loadView) {
        return new DefaultCallback<NewGameBean.GameListBean>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.GameListBean> parseResult(String result) {
                // If the body is not a JSON object or has no "data" field, this empty string is
                // what reaches Json.fromJson below.
                String dataListJson = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("data")){
                        dataListJson = json.getString("data");
                    }
                } catch (JSONException e) {}

                List<NewGameBean.GameListBean> resultList = CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.GameListBean[].class));
                // An empty parsed list becomes null, so a reply of "data":[] returns null; a null
                // from asList stays null.
                resultList = (resultList != null && resultList.size() < 1) ? null : resultList;
                return resultList;
            }
        };
    }
}
