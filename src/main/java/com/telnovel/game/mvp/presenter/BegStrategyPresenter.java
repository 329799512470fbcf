/*
 * Sends three game-related requests to the CMS service, each reported to a Boolean view. getHasBeg
 * sends a caller-chosen type. begStrategy sends type 0 and begGameGift sends type "1". Each method
 * fills a BodyParam keyed by gameCode, builds the matching Cms3API call and passes the caller's
 * fromCache flag to doLoading. Every response goes through the OnlySuccessCallback made in
 * createCallback.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.presenter.base.OnlySuccessCallback;
import com.telnovel.game.mvp.view.LoadView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BegStrategyPresenter extends LoadPresenter<Boolean> {

    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * type is forwarded unchanged, so the caller picks which request kind is checked, for example
     * 0 to match begStrategy.
     */
    public void getHasBeg(LoadView<Boolean> loadView, String gameCode, String type, boolean fromCache) {
        BodyParam params = new BodyParam();
        params.addParam("gameCode", gameCode);
        params.addParam("type", type);
        Call<ResponseBody> call = mApi.getHasBeg(params);
        doLoading(call, loadView, fromCache);
    }

    public void begStrategy(LoadView<Boolean> loadView, String gameCode,
                            String gameName, boolean fromCache) {
        BodyParam params = new BodyParam();
        params.addParam("gameCode", gameCode);
        params.addParam("gameName", gameName);
        // type is added here as the integer 0, while begGameGift adds the string "1"; BodyParam
        // receives both forms as given.
        params.addParam("type", 0);
        Call<ResponseBody> call = mApi.getBegStrategy(params);
        doLoading(call, loadView, fromCache);
    }

    public void begGameGift(LoadView<Boolean> loadView, String gameCode, String gameName,
                            boolean fromCache) {
        BodyParam param = new BodyParam();
        param.addParam("gameCode", gameCode);
        param.addParam("gameName", gameName);
        param.addParam("type", "1");
        Call<ResponseBody> call = mApi.getBegGift(param);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Boolean> loadView) {
        // OnlySuccessCallback is built from the view and server only; the call argument is not
        // handed to it.
        return new OnlySuccessCallback(loadView, mServer);
    }
}
