/*
 * Loads ranked game entries page by page into a LoadView, filtered by a GameRankOption.
 * loadRankList takes rank type, features and types from the option's param object and sends them
 * with the page and a size of 20. createCallback's parser then reads the "items" field of the
 * reply, not "data" as the other list presenters here do. It turns a missing, unreadable or empty
 * list into null.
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

public class NewGameRankPresenter extends LoadPresenter<NewGameBean.NewGameRankBean>{

    private NewGameAPI mNewGameAPI;
    private BaseServer mBaseServer;

    @Override
    protected void initAPI() {
        mNewGameAPI = ApiManager.create(NewGameAPI.class);
        mBaseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * param and its getParam() result must be non-null, because both are dereferenced before any
     * request is built.
     */
    public void loadRankList(LoadView<NewGameBean.NewGameRankBean> loadView, boolean fromCache, int page, NewGameBean.GameRankOption param){
        // Each filter takes the param's value when it is set and stays null otherwise; null values
        // go to getRankList unchanged.
        String rankType = null;
        if (param.getParam().getRankType() != null)
            rankType = param.getParam().getRankType();
        String features = null;
        if (param.getParam().getFeatures() != null)
            features = param.getParam().getFeatures();
        String types = null;
        if (param.getParam().getTypes() != null)
            types = param.getParam().getTypes();
        // The argument order is page, size 20, rankType, features, types.
        final Call<ResponseBody> call = mNewGameAPI.getRankList(page, 20, rankType, features, types);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.NewGameRankBean> loadView) {
        return new DefaultCallback<NewGameBean.NewGameRankBean>(call, loadView, mBaseServer) {
            @Override
            protected List<NewGameBean.NewGameRankBean> parseResult(String result) {
                // Stays empty unless the body is a JSON object with an "items" field.
                String dataListJson = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("items")){
                        dataListJson = json.getString("items");
                    }
                } catch (JSONException ignored) {}

                List<NewGameBean.NewGameRankBean> resultList;
                if (TextUtils.isEmpty(dataListJson)) {
                    resultList = null;
                } else {
                    resultList = CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.NewGameRankBean[].class));
                    // A reply of "items":[] yields null, the same result as a missing field.
                    if (resultList.size() < 1) {
                        resultList = null;
                    }
                }
                return resultList;
            }
        };
    }
}
