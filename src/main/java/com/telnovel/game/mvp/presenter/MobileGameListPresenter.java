/*
 * Groups several mobile game list requests behind one parser. Each load method builds a ShouYouAPI
 * call from its arguments and passes it to doLoading. The caller picks caching for the paged and
 * brief lists, while local games and downloads always load with caching off. Every response,
 * whichever method sent it, is parsed by the same callback as a JSON array of MobileGameBean.
 */
package com.telnovel.game.mvp.presenter;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.MobileGameBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MobileGameListPresenter extends LoadPresenter<MobileGameBean> {
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        this.mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        this.mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    public void loadNineNine(int page, LoadView<MobileGameBean> loadView, boolean useCache) {
        // Pages are fetched 20 items at a time, the same size loadDailyRecmd uses.
        Call<ResponseBody> call = this.mShouyouAPI.getNineNine(page, 20);
        doLoading(call, loadView, useCache);
    }

    public void loadDailyRecmd(int page, int byLike, LoadView<MobileGameBean> loadView, boolean useCache) {
        Call<ResponseBody> call = this.mShouyouAPI.getDailyRecmd(page, 20, byLike);
        doLoading(call, loadView, useCache);
    }

    /**
     * Sends the names of the given packages to getGameUpdate together with pageSize. Here the
     * trailing comma is kept, so packages a and b are sent as "a,b,", and an empty list sends an
     * empty string.
     */
    public void loadLocalGames(int pageSize, List<PackageInfo> packages, LoadView loadView) {
        StringBuffer arrs = new StringBuffer();
        for (PackageInfo packageInfo : packages) {
            arrs.append(packageInfo.packageName);
            arrs.append(",");
        }
        Call<ResponseBody> call = this.mShouyouAPI.getGameUpdate(pageSize, arrs.toString());
        doLoading(call, loadView, false);
    }

    public void loadGameDownload(int gamecode, LoadView<MobileGameBean> loadView) {
        Call<ResponseBody> call = this.mShouyouAPI.getGameDownload(gamecode);
        doLoading(call, loadView, false);
    }

    public void loadGameBrief(int[] gamecode, LoadView<MobileGameBean> loadView, boolean useCache) {
        // Each code gets a trailing comma, and the last one is then cut, so {5, 7} becomes "5,7".
        // An empty array sends an empty string and skips the cut.
        String code = "";
        for (int i = 0; i < gamecode.length; i++) {
            code = code + gamecode[i] + ",";
        }
        if (!TextUtils.isEmpty(code)) {
            code = code.substring(0, code.length() - 1);
        }
        Call<ResponseBody> call = this.mShouyouAPI.getGameBrief(code);
        doLoading(call, loadView, useCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<MobileGameBean> loadView) {
        return new DefaultCallback<MobileGameBean>(call, loadView, this.mShouyouServer) {
            @Override
            protected List<MobileGameBean> parseResult(String json) {
                // The body has to be a bare JSON array, because no wrapping object is unpacked
                // here.
                MobileGameBean[] mobileGameBeans = Json.fromJson(json, MobileGameBean[].class);
                List<MobileGameBean> list = CollectionUtil.asList(mobileGameBeans);
                return list;
            }
        };
    }
}
