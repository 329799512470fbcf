/*
 * Loads one page of games from ShouYouAPI, filtered either by a status or by a type and ordered by
 * a sort key. Each load method builds its Retrofit call and hands it to the inherited doLoading
 * with the caller's cache flag. createCallback returns a DefaultCallback whose parseResult turns
 * the reply into GameCategoryListBean objects. Both endpoints share this one parser, so it accepts
 * either a wrapped object or a bare array.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GameCategoryListBean;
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

/**
 * 根据游戏状态和游戏类别查询列表
 */

public class GameCategoryListPresenter
        extends LoadPresenter<GameCategoryListBean> {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameStatusList(int pageNum, int mStatus, int mSortKey, LoadView<GameCategoryListBean> loadView, boolean fromCache) {
        Call<ResponseBody> call = mShouyouAPI.getGameStatusList(mStatus, mSortKey, 1, pageNum, 20);
        doLoading(call, loadView, fromCache);
    }

    public void loadGameTypeList(int pageNum, int mType, int mSortKey, LoadView<GameCategoryListBean> loadView, boolean fromCache) {
        Call<ResponseBody> call = mShouyouAPI.getGameTypeList(mType, mSortKey, 1, pageNum, 20);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<GameCategoryListBean> loadView) {
        return new DefaultCallback<GameCategoryListBean>(call, loadView, mShouyouServer) {

            @Override
            protected List<GameCategoryListBean> parseResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A wrapped reply such as {"dataSet":[...]} is narrowed to the inner text, and
                    // an object without dataSet is passed on whole.
                    if (jsonObject.has("dataSet")) {
                        result = jsonObject.getString("dataSet");
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object, such as a bare array, ends up here, and
                    // result keeps the original body, which is then parsed directly.
                    e.printStackTrace();
                }
                // The bean array from Json.fromJson is wrapped by CollectionUtil.asList into the
                // list the view receives.
                return CollectionUtil.asList(Json.fromJson(result, GameCategoryListBean[].class));
            }
        };
    }
}
