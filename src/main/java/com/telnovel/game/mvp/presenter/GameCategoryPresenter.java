/*
 * Loads the home-page game category sets from ShouYouAPI, each set carrying its own nested list of
 * categories. loadGameCategory builds the call from a level and passes it to the inherited
 * doLoading. parseResult converts the top-level datalist array into GameCategorySet objects, then
 * walks the same array again to attach each set's subList.datalist as GameCategoryBean entries.
 * The two passes are matched by index, so element i of the JSON array fills set i.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GameCategoryBean;
import com.telnovel.game.mvp.model.GameCategorySet;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 首页游戏类别集合
 */
public class GameCategoryPresenter
        extends LoadPresenter<GameCategorySet> {

    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameCategory(int level, LoadView<GameCategorySet> loadView, boolean fromCache) {
        Call<ResponseBody> call = mShouyouAPI.getTradeList(level, 20, 27);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<GameCategorySet> loadView) {
        return new DefaultCallback<GameCategorySet>(call, loadView, mShouyouServer) {

            @Override
            protected List<GameCategorySet> parseResult(String result) {
                List<GameCategorySet> gameCategorySetList = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("datalist");
                    // A missing or empty datalist returns null rather than an empty list, so the
                    // view must handle null.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return null;
                    }

                    gameCategorySetList = CollectionUtil.asList(Json.fromJson(jsonArray.toString(), GameCategorySet[].class));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A set with no subList object, or whose subList has an empty datalist,
                        // keeps whatever list the first conversion gave it.
                        JSONObject subListObject = object.optJSONObject("subList");
                        if (subListObject == null) {
                            continue;
                        }

                        String dataList = subListObject.optString("datalist");
                        if (TextUtils.isEmpty(dataList)) {
                            continue;
                        }
                        List<GameCategoryBean> gameCategoryBeanList = CollectionUtil.asList(Json.fromJson(dataList, GameCategoryBean[].class));
                        // This relies on Json.fromJson keeping array order: with datalist [A, B],
                        // B's sub list goes to gameCategorySetList.get(1).
                        gameCategorySetList.get(i).setList(gameCategoryBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.test(e.toString());
                    // Any failure discards the partial work and yields null, whether it is bad
                    // JSON text or an index beyond the converted list.
                    return null;
                }
                return gameCategorySetList;
            }
        };
    }
}
