/*
 * Loads a single LocalXinGeTagBean from the push API. loadLocalXinGeTag sends the given BodyParam
 * through getLocalXinGeTag and passes the call to doLoading with caching turned off. The callback
 * built by createCallback turns the response JSON into that bean. initAPI has to fill mPushAPI and
 * mPushServer before any load, since both are read from these fields.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.PushAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.LocalXinGeTagBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LocalXinGeTagPresenter extends LoadPresenter<LocalXinGeTagBean> {
    private PushAPI mPushAPI;
    private BaseServer mPushServer;

    @Override
    protected void initAPI() {
        this.mPushAPI = ApiManager.create(PushAPI.class);
        this.mPushServer = ApiManager.getServer(PushAPI.class);
    }

    public void loadLocalXinGeTag(LoadView<LocalXinGeTagBean> view, BodyParam body) {
        Call<ResponseBody> call = this.mPushAPI.getLocalXinGeTag(body);
        doLoading(call, view, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<LocalXinGeTagBean>(call, loadView, this.mPushServer) {
            @Override
            protected List<LocalXinGeTagBean> parseResult(String json) {
                List<LocalXinGeTagBean> list = new ArrayList<>();
                // The whole response body is parsed as one object and wrapped in a one-element
                // list, so the view receives a list of size one.
                LocalXinGeTagBean pb = Json.fromJson(json, LocalXinGeTagBean.class);
                list.add(pb);
                return list;
            }
        };
    }
}
