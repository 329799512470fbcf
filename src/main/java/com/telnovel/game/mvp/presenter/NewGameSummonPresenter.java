/*
 * Loads summon entries for a LoadView, using a request that takes a BodyParam. Besides building
 * the list, the parser in createCallback writes the reply's "total" into the static
 * SummonFragment.summonCount, so that count is shared state updated as a side effect of each parse
 * that finds the field. Entries come from the "data" field when it is present; otherwise the whole
 * body is parsed as the array.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.NewGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.ui.fragment.SummonFragment;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewGameSummonPresenter extends LoadPresenter<NewGameBean.SummonBean> {

    private NewGameAPI mNewGameAPI;
    private BaseServer mNewGameServer;

    @Override
    protected void initAPI() {
        mNewGameAPI = ApiManager.create(NewGameAPI.class);
        mNewGameServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * 唤服信息
     */
    public void loadList(LoadView<NewGameBean.SummonBean> loadView, boolean fromCache, BodyParam come) {
        // The BodyParam is forwarded unchanged as the request argument.
        final Call<ResponseBody> call = mNewGameAPI.getSummonList(come);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.SummonBean> loadView) {
        return new DefaultCallback<NewGameBean.SummonBean>(call, loadView, mNewGameServer) {
            @Override
            protected List<NewGameBean.SummonBean> parseResult(String result) {
                String dataListJson = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("total")) {
                        // This is written before "data" is read, so the count updates even when
                        // the list later turns out empty; a reply without "total" leaves the
                        // earlier value in place.
                        SummonFragment.summonCount = json.getInt("total");
                    }

                    if (json.has("data")) {
                        dataListJson = json.getString("data");
                    }
                } catch (JSONException ignored) {
                }
                // Fallback: when "data" is missing, or the body is a bare JSON array so that
                // JSONObject throws, the body itself is parsed as the SummonBean array; for
                // example, "[...]" is used as it is.
                if (TextUtils.isEmpty(dataListJson)) {
                    dataListJson = result;
                }
                // Unlike the other list parsers here, an empty list is not mapped to null.
                return CollectionUtil.asList(Json.fromJson(dataListJson, NewGameBean.SummonBean[].class));
            }
        };
    }
}
