/*
 * Loads gift counts for a set of mobile game codes. loadCountList joins the codes into a
 * comma-separated string, calls getGiftCountList with it and a fixed second argument of 1, and
 * starts the load with caching off. The callback reads the response as a JSON object whose every
 * value is itself an object. Each value becomes a MobileGiftCountBean.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.MobileGiftCountBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MobileGiftCountPresenter extends LoadPresenter {
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        this.mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        this.mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadCountList(LoadView<MobileGiftCountBean> view, List<String> codes) {
        StringBuilder code = new StringBuilder();
        for (String s : codes) {
            code.append(s);
            code.append(',');
        }
        // str stays empty when no codes are given. Otherwise the last comma is cut, so ["a","b"]
        // becomes "a,b".
        String str = "";
        if (code.length() != 0) {
            str = code.toString().substring(0, code.length() - 1);
        }
        Call<ResponseBody> call = this.mShouyouAPI.getGiftCountList(str, 1);
        doLoading(call, view, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<MobileGiftCountBean>(call, loadView, this.mShouyouServer) {
            @Override
            protected List<MobileGiftCountBean> parseResult(String json) {
                List<MobileGiftCountBean> entities = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Keys are used only to reach their values and are not stored with the beans.
                    // The order of the beans follows the key iteration of JSONObject.
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        JSONObject jObect = jsonObject.getJSONObject(keys.next());
                        MobileGiftCountBean bean = Json.fromJson(jObect.toString(), MobileGiftCountBean.class);
                        entities.add(bean);
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop but still returns the beans read before it, so
                    // the view can get a partial or empty list, never null.
                    e.printStackTrace();
                }
                return entities;
            }
        };
    }
}
