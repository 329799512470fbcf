/*
 * Loads the video channel tree from Cms3API and returns the sub-channels of one top-level channel,
 * chosen by the app theme. The request nests three levels of "column" limits. The callback walks
 * the response's top-level "column" array and picks the entry whose name fits the current theme.
 * It then maps that entry's own "column" array to ChannelBean objects.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.MainApplication;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.ChannelBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoChannelPresenter extends LoadPresenter<ChannelBean>{
    private Cms3API mApi;
    private BaseServer mServer;
    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void loadVideoChannel(LoadView<ChannelBean> loadView, boolean fromCahe){
        // Builds {column: {cmax 999, vmax 0, column: {cmax 999, vmax 0, column: {cmax 999, vmax
        // 0}}}}, which is three nested levels with identical limits.
        Map param = new HashMap();
        Map column1 = new HashMap();
        column1.put("cmax", 999);
        column1.put("vmax", 0);
        Map column2 = new HashMap();
        column2.put("cmax", 999);
        column2.put("vmax", 0);
        Map column3 = new HashMap();
        column3.put("cmax", 999);
        column3.put("vmax", 0);
        // The maps are linked from the deepest level outward, column3 into column2 and then
        // column2 into column1, before the outer one goes under param.
        column2.put("column",column3);
        column1.put("column",column2);
        param.put("column",column1);
        BodyParam params = new BodyParam();
        params.addParam("param",param);
        Call<ResponseBody> call = mApi.getDiscoveryVideoChannel(params);
        // fromCahe is passed through unchanged to the inherited doLoading.
        doLoading(call, loadView, fromCahe);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ChannelBean> loadView) {
        return new DefaultCallback<ChannelBean>(call, loadView, mServer){
            @Override
            protected List<ChannelBean> parseResult(String result) {
                JSONArray jsonArray;
                String videoList = null;
                try {
                    jsonArray = new JSONObject(result).getJSONArray("column");
                    JSONObject gameChannel = null;
                    // The loop has no break, so if several entries carry the matching name, the
                    // last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Under the DUANYOU theme the entry named "端游" is chosen; under any other
                        // theme it is the one named "手游".
                        if (MainApplication.getAppTheme()==MainApplication.AppTheme.DUANYOU) {
                            if (jsonArray.getJSONObject(i).getString("name").equals("端游")) {
                                gameChannel = jsonArray.getJSONObject(i);
                            }
                        }else {
                            if (jsonArray.getJSONObject(i).getString("name").equals("手游")) {
                                gameChannel = jsonArray.getJSONObject(i);
                            }
                        }
                    }
                    // This requires a matching entry. Otherwise gameChannel is still null here,
                    // and the resulting NullPointerException is not a JSONException, so the catch
                    // below does not handle it.
                    jsonArray = gameChannel.getJSONArray("column");
                    videoList = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a JSONException was caught, videoList is still null when it reaches
                // Json.fromJson.
                return CollectionUtil.asList(Json.fromJson(videoList, ChannelBean[].class));
            }
        };
    }
}
