/*
 * Fetches the rank options response and hands its raw text to a LoadView. loadOption sends
 * getRankOptions through doLoading without cache. The callback wraps the unparsed body string as
 * the only list entry, so any structure inside it is decoded by the receiving view.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NewGameRankOptionPresenter extends LoadPresenter<String> {

    private NewGameAPI mNewGameAPI;
    private BaseServer mBaseServer;

    @Override
    protected void initAPI() {
        mNewGameAPI = ApiManager.create(NewGameAPI.class);
        mBaseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadOption(LoadView<String> loadView) {
        final Call<ResponseBody> call = mNewGameAPI.getRankOptions();
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new DefaultCallback<String>(call, loadView, mBaseServer) {
            @Override
            protected List<String> parseResult(String result) {
                // The list holds exactly one element, the raw body, whatever it contains, an empty
                // string included.
                List<String> list = new ArrayList<>();
                list.add(result);
                return list;
            }
        };
    }
}
