/*
 * Sends subscription add, remove and count-change requests for a list of SubscribeBean entries to
 * the Cms3API service and reports a Boolean result to a LoadView. Each public method copies the
 * beans into a list of string maps and wraps it in a BodyParam. It then builds a Retrofit call and
 * passes it to the inherited doLoading, which gets its callback from createCallback. The request
 * methods rely on initAPI having already set mApi and mServer.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.bean.SubscribeBean;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.StatusCallback;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SubscribePresenter extends LoadPresenter<Boolean>{
    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void addSubscribe(LoadView<Boolean> loadView, List<SubscribeBean> subList, String passportId) {
        // A null or empty list returns at once without calling doLoading, so the view gets no
        // callback at all for that request.
        if (subList == null || subList.size() == 0) return;
        List<Map> list = new ArrayList<>();
        for (SubscribeBean bean : subList) {
            Map map = new HashMap();
            // Prefixing with "" turns every field into text, so a null name is sent as the string
            // "null" and a numeric code 12 as "12".
            map.put("code", "" + bean.getCode());
            map.put("type", "" + bean.getType());
            map.put("name", "" + bean.getName());
            list.add(map);
        }
        BodyParam params = new BodyParam();
        params.addParam("passport", passportId);
        params.addParam("gameCodes", list);
        Call<ResponseBody> call = mApi.addSubscribe(params);
        // The third argument is false here, while the video presenters pass their caller's
        // fromCache flag in that position.
        doLoading(call, loadView, false);
    }

    public void delSubscribe(LoadView<Boolean> loadView, List<SubscribeBean> subList, String passportId) {
        if (subList == null || subList.size() == 0) return;
        List<Map> list = new ArrayList<>();
        for (SubscribeBean bean : subList) {
            Map map = new HashMap();
            // Removal identifies each subscription by code and type only; no name is sent.
            map.put("code", "" + bean.getCode());
            map.put("type", "" + bean.getType());
            list.add(map);
        }
        BodyParam params = new BodyParam();
        params.addParam("passport", passportId);
        params.addParam("gameCodes", list);
        Call<ResponseBody> call = mApi.delSubscribe(params);
        doLoading(call, loadView, false);
    }

    public void changeSubCount(LoadView<Boolean> loadView, List<SubscribeBean> subList) {
        if (subList == null || subList.size() == 0) return;
        List<Map> list = new ArrayList<>();
        for (SubscribeBean bean : subList) {
            // Beans whose add value is zero are skipped, but if every bean is zero the request is
            // still sent with an empty games list.
            if (bean.getAdd() != 0) {
                Map map = new HashMap();
                map.put("code", "" + bean.getCode());
                map.put("type", "" + bean.getType());
                map.put("add", "" + bean.getAdd());
                list.add(map);
            }
        }
        BodyParam params = new BodyParam();
        // Unlike add and remove, no passport is sent with the count change.
        params.addParam("games", list);
        Call<ResponseBody> call = mApi.changeSubCount(params);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Boolean> loadView) {
        // All three request types share one StatusCallback bound to the same Cms3API server that
        // built the call.
        return new StatusCallback(call,loadView, mServer);
    }
}
