/*
 * Loads game video lists from NewGameAPI in three forms: the home feed by page, one game's videos
 * by page and game code, and a two-item preview for a game's detail page. Every request goes
 * through doLoading. Each reply is parsed by the callback from createCallback, which reads only
 * the data field of the reply as an array of NewGameVideo. The load methods need initAPI to have
 * set newGameAPI first.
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

public class NewGameVideoPresenter extends LoadPresenter<NewGameBean.NewGameVideo>{

    /**
     * Set in initAPI; every load method calls through it.
     */
    private NewGameAPI newGameAPI;

    /**
     * Server descriptor handed to each callback.
     */
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * 首页视频列表
     * @param loadView 异步加载控制UI
     * @param fromCache 是否从缓存加载
     * @param page 页数
     */
    public void loadHomeVideoList(LoadView<NewGameBean.NewGameVideo> loadView, boolean fromCache, int page) {
        // Page size is fixed at 20; the page number is passed through as given.
        Call<ResponseBody> call = newGameAPI.getHomeVideoList(page, 20);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 游戏视频列表
     * @param loadView 异步加载控制UI
     * @param fromCache 是否从缓存加载
     * @param page 页数
     */
    public void loadVideoList(LoadView<NewGameBean.NewGameVideo> loadView, boolean fromCache, int page, int gameCode) {
        // Same page size of 20, filtered by gameCode.
        Call<ResponseBody> call = newGameAPI.getVideoList(page, 20, gameCode);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 获取游戏详情页中的视频列表数据
     * @param loadView 异步加载控制UI
     */
    public void loadVideoInDetail(LoadView<NewGameBean.NewGameVideo> loadView, int gameCode) {
        // Always page 1 with 2 items and never from cache, so the view gets a short preview rather
        // than a paged list.
        Call<ResponseBody> call = newGameAPI.getVideoList(1, 2, gameCode);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameVideo> loadView) {
        return new DefaultCallback<NewGameBean.NewGameVideo>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.NewGameVideo> parseResult(String result) {
                // Stays empty when the reply has no data key or is not valid JSON.
                String jsonStr = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data"))
                        jsonStr = jsonObject.getString("data");
                } catch (JSONException e) {
                    jsonStr = "";
                }
                // An empty jsonStr returns null. No separate check is made for an empty array, so
                // a data value of [] is passed on to CollectionUtil.asList.
                return TextUtils.isEmpty(jsonStr) ? null : CollectionUtil.asList(Json.fromJson(jsonStr, NewGameBean.NewGameVideo[].class));
            }

        };
    }
}
