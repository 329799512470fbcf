/*
 * Looks up mobile games by string code and returns them keyed by code. loadGameMsg stores the code
 * list, joins it with commas for getMobileGame and starts the load with caching off.
 * createCallback reads the stored list when it builds the callback, so its parser can pick each
 * requested code out of the response. The parsed result is always a one-element list holding a
 * single HashMap from code to MobileGameBean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.MobileGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MobileGameByGameCodePresenter extends LoadPresenter {
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;
    /**
     * Holds the codes from the latest loadGameMsg call. Each callback keeps the codes that were
     * current when it was created, so a later call does not change how an earlier response is
     * matched.
     */
    private List<String> mGameCodes = new ArrayList<>();

    @Override
    protected void initAPI() {
        this.mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        this.mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameMsg(LoadView<HashMap<String, MobileGameBean>> view, List<String> id) {
        this.mGameCodes = id;
        StringBuilder code = new StringBuilder();
        for (String s : id) {
            code.append(s);
            code.append(',');
        }
        // Drops the comma the loop leaves at the end. The length check stops an empty list from
        // failing here, and an empty string is sent instead.
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
        }
        Call<ResponseBody> call = this.mShouyouAPI.getMobileGame(code.toString());
        doLoading(call, view, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        final List<String> gameCodes = this.mGameCodes;
        return new DefaultCallback<HashMap<String, MobileGameBean>>(call, loadView, this.mShouyouServer) {
            @Override
            protected List<HashMap<String, MobileGameBean>> parseResult(String json) {
                List<HashMap<String, MobileGameBean>> list = new ArrayList<>();
                HashMap<String, MobileGameBean> objects = new HashMap<>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray != null) {
                        // Every requested code is checked against every array element. Codes the
                        // response lacks are just absent from the map, and if two elements carry
                        // the same code the later element wins.
                        for (String gamecode : gameCodes) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object.has(gamecode)) {
                                    JSONObject model = object.optJSONObject(gamecode);
                                    MobileGameBean mobileGameBean = Json.fromJson(model.toString(), MobileGameBean.class);
                                    objects.put(gamecode, mobileGameBean);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // After a parse error the map built so far is still returned inside the list,
                    // so the view gets partial or empty results instead of null.
                    e.printStackTrace();
                }
                list.add(objects);
                return list;
            }
        };
    }
}
