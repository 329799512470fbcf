/*
 * Fetches logo entries for the games named in a gameCodes string and delivers them to a LoadView.
 * initAPI prepares the API client and server, and loadLogo sends the request through doLoading
 * without cache. The callback parses the whole response body directly as a LogoBean array, with no
 * envelope field, and returns the resulting list.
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

public class NewGameLogoPresenter extends LoadPresenter<NewGameBean.LogoBean>{

    private NewGameAPI newGameAPI;
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        newGameAPI = ApiManager.create(NewGameAPI.class);
        baseServer = ApiManager.getServer(NewGameAPI.class);
    }

    public void loadLogo(String gameCodes, LoadView<NewGameBean.LogoBean> loadView){
        // gameCodes is forwarded as one string; any joining of several codes is left to the
        // caller.
        final Call<ResponseBody> call = newGameAPI.getLogoByGameCodes(gameCodes);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameBean.LogoBean> loadView) {
        return new DefaultCallback<NewGameBean.LogoBean>(call, loadView, baseServer) {
            @Override
            protected List<NewGameBean.LogoBean> parseResult(String result) {
                // No empty-to-null mapping is done here, so whatever asList returns is passed on
                // as it is.
                List<NewGameBean.LogoBean> resultList = CollectionUtil.asList(Json.fromJson(result, NewGameBean.LogoBean[].class));
                return resultList;
            }
        };
    }
}
