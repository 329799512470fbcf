/*
 * Fetches short records for several mobile games in one request. loadGameBrief joins the numeric
 * codes into a comma-separated string, sends it through getGameBrief and passes the call to
 * doLoading; the caller decides whether cached data may be used. The callback from createCallback
 * expects a JSON array in which each element is an object under a single wrapping key. It unwraps
 * each of these into a MobileGameBean.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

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
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MobileGameBriefPresenter extends LoadPresenter<MobileGameBean> {
    /**
     * Codes from the most recent loadGameBrief call; each call overwrites them.
     */
    private long[] mGameCodes;
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        this.mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        this.mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadGameBrief(long[] gamecodes, LoadView<MobileGameBean> loadView, boolean isUseCache) {
        this.mGameCodes = gamecodes;
        // Each code is followed by a comma and the last comma is then cut, so {12, 34} gives
        // "12,34". An empty array leaves the string empty and skips the cut, which would otherwise
        // call substring(0, -1).
        String gamecode = "";
        for (int i = 0; i < gamecodes.length; i++) {
            gamecode = gamecode + gamecodes[i] + ",";
        }
        if (!TextUtils.isEmpty(gamecode)) {
            gamecode = gamecode.substring(0, gamecode.length() - 1);
        }
        Call<ResponseBody> call = this.mShouyouAPI.getGameBrief(gamecode);
        doLoading(call, loadView, isUseCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<MobileGameBean> loadView) {
        return new DefaultCallback<MobileGameBean>(call, loadView, this.mShouyouServer) {
            @Override
            protected List<MobileGameBean> parseResult(String json) {
                List<MobileGameBean> list = new ArrayList<>();
                // Empty or null input yields null rather than an empty list, and so does any
                // JSONException below.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Only the first name in each element is used, so an element like
                        // {"123":{...}} yields the bean built from the inner object, and any
                        // further keys in that element are ignored.
                        JSONArray jsonArray1 = jsonObject1.names();
                        String key = (String) jsonArray1.get(0);
                        JSONObject jsonObject2 = jsonObject1.getJSONObject(key);
                        MobileGameBean mobileGameBean = Json.fromJson(jsonObject2.toString(), MobileGameBean.class);
                        list.add(mobileGameBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return list;
            }
        };
    }
}
