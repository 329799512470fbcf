/*
 * Fetches one game's detail record by its numeric game code and hands it to a LoadView through the
 * shared LoadPresenter flow. initAPI builds the NewGameAPI client and its BaseServer, and
 * getGameDetail sends the request through doLoading. The DefaultCallback made in createCallback
 * parses the whole response body as a single NewGameDetail and wraps it in a list, so the view
 * gets the same list-shaped result that the list presenters produce.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.NewGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NewGameDetailPresenter extends LoadPresenter<NewGameBean.NewGameDetail> {

    private NewGameAPI mNewGameAPI;
    private BaseServer mBaseServer;

    @Override
    protected void initAPI() {
        mNewGameAPI = ApiManager.create(NewGameAPI.class);
        mBaseServer = ApiManager.getServer(NewGameAPI.class);
    }

    /**
     * The cache flag is fixed at false, so callers cannot ask doLoading for a cached detail here.
     */
    public void getGameDetail(LoadView<NewGameBean.NewGameDetail> loadView, int gameCode){
        Call<ResponseBody> call = mNewGameAPI.getGameDetail(gameCode);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<NewGameBean.NewGameDetail>(call, loadView, mBaseServer) {
            @Override
            protected List<NewGameBean.NewGameDetail> parseResult(String result) {
                // The body is the detail object itself, with no "data" envelope; the one-item
                // array lets CollectionUtil.asList turn that single parsed object into a list.
                return CollectionUtil.asList(new NewGameBean.NewGameDetail[]{Json.fromJson(result, NewGameBean.NewGameDetail.class)});
            }
        };
    }
}
