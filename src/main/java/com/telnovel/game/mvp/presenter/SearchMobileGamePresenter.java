/*
 * Searches games by keyword through Cms3API and keeps only results whose type is 1.
 * loadSearchMobileGameList builds the call and passes it to doLoading. The callback from
 * createCallback parses the response's "game" array into SearchMobileGameBean objects.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.SearchMobileGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchMobileGamePresenter extends LoadPresenter<SearchMobileGameBean> {

    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void loadSearchMobileGameList(LoadView<SearchMobileGameBean> loadView, String keyword, int page, boolean fromCache) {
        Call<ResponseBody> call = mApi.getSearchMobileGameList(keyword, page, 20, 1);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<SearchMobileGameBean> loadView) {
        return new DefaultCallback<SearchMobileGameBean>(call, loadView, mServer) {
            @Override
            protected List<SearchMobileGameBean> parseResult(String result) {
                List<SearchMobileGameBean> mobileGameList = new ArrayList<>();
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    //查询游戏结果
                    JSONArray mGameArray = mJsonObject.optJSONArray("game");
                    // A response with no "game" array leaves mGameArray null, so this loop throws
                    // and the result ends up null.
                    for (int i = 0; i < mGameArray.length(); i++) {
                        JSONObject mGameObject = mGameArray.getJSONObject(i);
                        // Entries of any other type are dropped, so a response can yield fewer
                        // beans than the server sent, or an empty list.
                        if (mGameObject.optInt("type") == 1) {//手机游戏
                            // Each matching object is serialized again and mapped whole onto the
                            // bean by Json.fromJson.
                            SearchMobileGameBean gameBean = Json.fromJson(mGameObject.toString(), SearchMobileGameBean.class);
                            mobileGameList.add(gameBean);
                        }
                    }
                } catch (Exception e) {
                    // Any failure discards the beans already parsed and returns null, not a
                    // partial list.
                    mobileGameList = null;
                }

                return mobileGameList;
            }


        };
    }
}
