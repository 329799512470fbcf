/*
 * Fetches an options response and passes its raw body text to a LoadView without parsing it.
 * loadOptions starts the request through doLoading without cache. The callback from createCallback
 * wraps the whole string in a one-element list, which leaves the meaning of its content to the
 * receiving view.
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

public class NewGameOptionsPresenter extends LoadPresenter<String>{

    private NewGameAPI mNewGameAPI;
    private BaseServer mBaseServer;

    @Override
    protected void initAPI() {
        mNewGameAPI = ApiManager.create(NewGameAPI.class);
        mBaseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadOptions(LoadView<String> loadView) {
        final Call<ResponseBody> call = mNewGameAPI.getOptions();
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new DefaultCallback<String>(call, loadView, mBaseServer) {
            @Override
            protected List<String> parseResult(String result) {
                // The body is kept as one unparsed string, so the list always holds exactly one
                // element.
                List<String> resultList = new ArrayList<>();
                resultList.add(result);
                return resultList;
            }
        };
    }

}
