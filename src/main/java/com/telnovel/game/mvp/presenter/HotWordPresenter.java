/*
 * Loads the hot words for a channel from Cms3API and turns the "content" array of the reply into
 * HotWord objects. loadHotWord builds the call and passes it to doLoading. The callback from
 * createCallback unwraps the outer object, re-serialises the array and binds it to HotWord.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.HotWord;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 热词
 *
 */

public class HotWordPresenter extends LoadPresenter<HotWord> {
    private Cms3API mApi;
    private BaseServer mServer;


    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }


    /**
     * 热词列表
     *
     * @param channel 热词类型
     */
    public void loadHotWord(LoadView<HotWord> loadView, String channel, boolean isCache) {
        // channel is sent to the API unchanged, and the caller chooses the cache flag.
        Call<ResponseBody> call = mApi.getHotWord(channel);
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<HotWord> loadView) {
        return new DefaultCallback<HotWord>(call, loadView, mServer) {
            @Override
            protected List<HotWord> parseResult(String resultStr) {
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // getJSONArray throws when "content" is missing or is not an array, which
                    // lands in the catch below.
                    jsonArray = jsonObject.getJSONArray("content");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON or a missing "content" yields an empty list instead of an
                    // exception.
                    return new ArrayList<HotWord>();
                }
                // The array is turned back into text so Json.fromJson can bind it to HotWord[];
                // for example, {"content":[{...},{...}]} yields two items.
                return CollectionUtil
                        .asList(Json.fromJson(jsonArray.toString(), HotWord[].class));

            }
        };
    }
}
