/*
 * Fetches two kinds of mobile-game server lists from the ShouYouAPI service and turns each JSON
 * response into ShouyouServerInfo items for a LoadView. initAPI fills both fields, and both load
 * methods and createCallback read them, so initAPI has to run before either load method. Each load
 * method builds a Retrofit Call and passes it to doLoading. The callback from createCallback
 * parses the response by reading the "dataSet" array and the "cnt" value.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouListBean.ShouyouServerInfo;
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
 * 游戏开服列表
 *
 */
public class ShouyouServerListPresenter extends LoadPresenter<ShouyouServerInfo> {

    /**
     * Service proxy that both load methods use to build their calls.
     */
    private ShouYouAPI shouYouAPI;
    /**
     * Handed to every DefaultCallback built in createCallback.
     */
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 开服列表
     */
    public void loadServerList(LoadView<ShouyouServerInfo> loadView, boolean cache, int pageSize) {

        // Sorts ascending and anchors on TimeUtil.getDayBegin(), while loadServerStartList sorts
        // descending from the current time.
        Call<ResponseBody> call = shouYouAPI.getServerList(pageSize, 20, "asc", TimeUtil.getDayBegin(),
                0);

        doLoading(call, loadView, cache);
    }

    /**
     * 正在开服列表
     */
    public void loadServerStartList(LoadView<ShouyouServerInfo> loadView, boolean cache, int pageSize) {

        // Integer division turns milliseconds into whole seconds, e.g. 1234567 ms becomes 1234.
        Call<ResponseBody> call = shouYouAPI.getServerStartList(pageSize, 20, "desc", 1, System.currentTimeMillis() / 1000, 0);

        doLoading(call, loadView, cache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouServerInfo> loadView) {
        return new DefaultCallback<ShouyouServerInfo>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouServerInfo> parseResult(String data) {
                // Stays null unless "dataSet" yields text, so the view gets null rather than an
                // empty list when the key is missing.
                List<ShouyouServerInfo> infoList = null;
                String dataSet = "";
                String cnt = "";
                try {
                    // getString returns the text of any value under the key, so an array under
                    // "dataSet" comes back as JSON text for Json.fromJson, and a numeric cnt of 57
                    // becomes "57".
                    JSONObject object = new JSONObject(data);
                    if (object.has("dataSet")) {
                        dataSet = object.getString("dataSet");
                    }
                    if (object.has("cnt")) {
                        cnt = object.getString("cnt");
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object leaves dataSet empty, so parseResult
                    // returns null.
                    dataSet = "";
                    cnt = "0";
                }

                if (!TextUtils.isEmpty(dataSet)) {
                    infoList = CollectionUtil.asList(Json.fromJson(dataSet, ShouyouServerInfo[].class));
                    if (infoList != null && !infoList.isEmpty()) {
                        // Only the first item carries the count: {"dataSet":[a,b,c],"cnt":57}
                        // gives three items, and only a gets "57". If "cnt" is absent, the empty
                        // string is stored.
                        infoList.get(0).setCnt(cnt);
                    }
                }

                return infoList;
            }
        };
    }
}
