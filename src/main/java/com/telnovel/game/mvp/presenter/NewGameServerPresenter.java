/*
 * Loads game server listings page by page into a LoadView. loadServerList asks for 20 entries per
 * page with "ASC" ordering, a time argument from TimeUtil.getDayBegin(), and 0L. The callback in
 * createCallback reads both "data" and "total" from the reply and parses "data" as a
 * NewGameServerInfo array. It stores the total count on the first entry, so the view learns the
 * overall size from the first element of the page it receives.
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

public class NewGameServerPresenter extends LoadPresenter<NewGameBean.NewGameServerInfo> {

    private NewGameAPI newGameAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadServerList(LoadView<NewGameBean.NewGameServerInfo> loadView, boolean fromCache, int page){
        // getDayBegin is evaluated on each call, so the time argument follows the current day at
        // the moment of each request.
        final Call<ResponseBody> call = newGameAPI.getServerList(page, 20, TimeUtil.getDayBegin(), 0L, "ASC");
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameServerInfo> loadView) {
        return new DefaultCallback<NewGameBean.NewGameServerInfo>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.NewGameServerInfo> parseResult(String result) {
                String dataListJson = "";
                // Stays 0 when the reply has no "total" field.
                int total = 0;
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("data")){
                        dataListJson = json.getString("data");
                    }
                    if(json.has("total")){
                        total = json.getInt("total");
                    }
                } catch (JSONException ignored) {
                    // A parse error clears the data even when "data" was already read, for example
                    // when "total" is not a number, so the whole result becomes null.
                    dataListJson = "";
                }

                List<NewGameBean.NewGameServerInfo> resultList = TextUtils.isEmpty(dataListJson) ? null :
                        CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.NewGameServerInfo[].class));
                // An empty parsed array is treated the same as missing data and becomes null.
                resultList = (resultList != null && resultList.size() < 1) ? null : resultList;

                if(resultList != null){
                    // Only the first element carries the total; for example,
                    // {"total":57,"data":[a,b]} sets 57 on a and leaves b untouched.
                    resultList.get(0).setTotal(total);
                }
                return resultList;
            }
        };
    }
}
