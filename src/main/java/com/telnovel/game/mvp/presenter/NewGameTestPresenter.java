/*
 * Loads the new-game test listing from NewGameAPI and turns each JSON reply into a list of
 * NewGameTestInfo entries for a LoadView. Both load methods build a getTestList call and pass it
 * to doLoading. The callback from createCallback parses the reply. The load methods use the API
 * proxy that initAPI creates, so initAPI must have run before either one is called. The parsed
 * list carries the server's total count on its first entry only.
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
import com.telnovel.game.util.TimeUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * <br>标题：新游内测
 */

public class NewGameTestPresenter extends LoadPresenter<NewGameBean.NewGameTestInfo> {

    /**
     * Created in initAPI and used by both load methods; until then it is null.
     */
    private NewGameAPI newGameAPI;

    /**
     * Server descriptor for the same API, handed to every callback built in createCallback.
     */
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * 获取新游内测列表数据
     * @param loadView 异步加载控制UI
     * @param fromCache 是否从缓存加载
     * @param page 页数
     */
    public void loadTestList(LoadView<NewGameBean.NewGameTestInfo> loadView, boolean fromCache, int page) {
        // Page size is fixed at 20. The other arguments are passed unchanged: true, "ASC", the
        // start of the current day from TimeUtil.getDayBegin(), and 0L.
        Call<ResponseBody> call = newGameAPI.getTestList(page, 20, true, "ASC", TimeUtil.getDayBegin(), 0L);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 获取新游内测列表数据
     * @param loadView 异步加载控制UI
     */
    public void loadTestInNewOLGame(LoadView<NewGameBean.NewGameTestInfo> loadView) {
        // Always requests page 1 with 10 rows and never from cache; the other arguments match
        // loadTestList.
        Call<ResponseBody> call = newGameAPI.getTestList(1, 10, true, "ASC", TimeUtil.getDayBegin(), 0L);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameTestInfo> loadView) {
        return new DefaultCallback<NewGameBean.NewGameTestInfo>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.NewGameTestInfo> parseResult(String result) {
                // An empty jsonStr means no data. It stays empty when the reply lacks a data key
                // or is not valid JSON, and total stays 0 in the same cases.
                String jsonStr = "";
                int total = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data"))
                        jsonStr = jsonObject.getString("data");
                    if (jsonObject.has("total"))
                        total = jsonObject.getInt("total");
                } catch (JSONException e) {
                    jsonStr = "";
                }
                List list = null;
                // Missing data and malformed JSON both give null rather than an empty list.
                if (TextUtils.isEmpty(jsonStr)) {
                    list = null;
                } else {
                    list = CollectionUtil.asList(Json.fromJson(jsonStr, NewGameBean.NewGameTestInfo[].class));
                    // An empty array also becomes null, so callers see null for every no-result
                    // case. Otherwise the total is stored on the first element only. For example,
                    // a reply with total 57 and 20 items puts 57 on item 0 and leaves the other 19
                    // untouched.
                    if (list != null && list.size() < 1) {
                        list = null;
                    }else{
                        if(list != null){
                            ((NewGameBean.NewGameTestInfo)list.get(0)).setTotal(total);
                        }
                    }

                }
                return list;
            }

        };
    }
}
