/*
 * Loads the entries of one column from Cms3API as ChannelBean objects. The three-argument
 * doLoading overload builds a body with a fixed ccts value of 0, adds the channel id, then
 * delegates to the inherited doLoading(call, view, fromCache). parseResult pulls the column array
 * out of the reply object and maps it to beans.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.ChannelBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 查询栏目
 */
public class GetChannelPresenter extends LoadPresenter<ChannelBean> {
    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager
                .create(Cms3API.class);
        mServer = ApiManager.
                getServer(Cms3API.class);
    }

    /**
     * Overloads the base doLoading by parameter types. The inner call passes a Call first, so it
     * resolves to the inherited version rather than recursing into this method.
     */
    public void doLoading(LoadView<ChannelBean> loadView, boolean fromCache, int channelId) {
        BodyParam params = new BodyParam();
        params.addParam("ccts", 0);
        Call<ResponseBody> call = mApi.getChannel(params, channelId);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ChannelBean> loadView) {
        return new DefaultCallback<ChannelBean>(call, loadView, mServer) {
            @Override
            protected List<ChannelBean> parseResult(String result) {
                String arrayElement = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("column");
                    // A reply without a column array, or text that is not a JSON object, ends in
                    // the catch below with arrayElement unchanged.
                    arrayElement = jsonArray.toString();

                } catch (Exception e) {
                    //do nothing
                }
                // Converts only the text of the column array, not the whole reply.
                return CollectionUtil.asList(Json.fromJson(arrayElement, ChannelBean[].class));
            }
        };
    }
}
