/*
 * Fetches download entries for the games named in a gamecodes string from the ShouYou service.
 * loadList builds the call and passes it to doLoading with fromCache false. The callback made in
 * createCallback parses the JSON array reply into DownloadInfoByGamecodesBean objects. Both fields
 * are set in initAPI, which must have run before either method is used.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.CollectionDetailBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CollectionDetailDownInfoPrecenter extends LoadPresenter<CollectionDetailBean.DownloadInfoByGamecodesBean> {
    private ShouYouAPI mShouyouAPI;
    private BaseServer mBaseServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mBaseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * gamecodes is sent as one string with no splitting or checking here.
     */
    public void loadList(String gamecodes , LoadView<CollectionDetailBean.DownloadInfoByGamecodesBean> loadView) {
        Call<ResponseBody> call = mShouyouAPI.getDownloadInfos(gamecodes);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<CollectionDetailBean.DownloadInfoByGamecodesBean> loadView) {
        return new DefaultCallback<CollectionDetailBean.DownloadInfoByGamecodesBean>(call, loadView,mBaseServer) {

            @Override
            protected List<CollectionDetailBean.DownloadInfoByGamecodesBean> parseResult(String jsonContent) {
                // toString on a String returns the same text, so a null jsonContent throws at this
                // point before any parsing; otherwise the reply must be a JSON array.
                return CollectionUtil.asList(Json.fromJson(jsonContent.toString(), CollectionDetailBean.DownloadInfoByGamecodesBean[].class));
            }
        };
    }
}
