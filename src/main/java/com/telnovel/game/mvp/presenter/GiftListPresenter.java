/*
 * Loads gift lists and gift details from ShouYouAPI and turns each reply into a list of GiftModel.
 * Each public load method builds a Retrofit call from its arguments plus fixed constants, then
 * hands that call to doLoading together with the view and the cache flag. The reply text then
 * reaches parseResult in the callback that createCallback builds. initAPI must fill both fields
 * before any load method runs, because each load method dereferences mShouyouAPI.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.GiftModel;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Gift列表数据
 *
 */
public class GiftListPresenter extends LoadPresenter<GiftModel> {
    /**
     * Retrofit interface proxy that builds every request in this class; mShouyouServer goes to
     * each DefaultCallback.
     */
    private ShouYouAPI mShouyouAPI;
    private BaseServer mShouyouServer;

    @Override
    protected void initAPI() {
        mShouyouAPI = ApiManager.create(ShouYouAPI.class);
        mShouyouServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 礼包列表
     *
     * @param pageNum  页码 1开始
     * @param gifTag   礼包标签
     */
    public void loadGiftList(LoadView<GiftModel> loadView, int pageNum, boolean isCache, int gifTag) {
        // pageNum is passed through unchanged, and 20, 2 and 1 are fixed for every call.
        Call<ResponseBody> call = mShouyouAPI.getGiftList(pageNum, 20, 2, 1, gifTag);
        doLoading(call, loadView, isCache);
    }

    /**
     * 我的礼包列表
     */
    public void loadMyGift(LoadView<GiftModel> loadView, int pageNum, boolean isCache) {
        Call<ResponseBody> call = mShouyouAPI.getMyGiftList(pageNum, 20, 1);
        doLoading(call, loadView, isCache);
    }

    /**
     * 礼包详情
     *
     * @param GiftId 礼包id
     */
    public void loadGiftDetail(LoadView<GiftModel> loadView, int GiftId, boolean isCache) {
        Call<ResponseBody> call = mShouyouAPI.getGiftDetail(GiftId);
        doLoading(call, loadView, isCache);
    }

    /**
     * 游戏礼包列表
     *
     * @param RuleId   游戏类型
     * @param GameCode 游戏code
     * @param PageNum  页码 1开始
     */
    public void loadGameGiftList(LoadView<GiftModel> loadView, int RuleId, long GameCode, int PageNum, boolean isCache) {
        // Every argument is sent as a string, so RuleId 3 and GameCode 100 become "3" and "100";
        // the other three values are fixed strings.
        Call<ResponseBody> call = mShouyouAPI.getGameGiftList(String.valueOf(RuleId), "1", String.valueOf(GameCode), "0", String.valueOf(PageNum), "20");
        doLoading(call, loadView, isCache);
    }

    /**
     * 礼包搜索列表
     *
     * @param key key 关键字
     */
    public void loadSearchGiftList(LoadView<GiftModel> loadView, String key, boolean isCache) {
        Call<ResponseBody> call = mShouyouAPI.getSearchGiftList("0", key);
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return new DefaultCallback<GiftModel>(call, loadView, mShouyouServer) {
            @Override
            protected List<GiftModel> parseResult(String resultStr) {
                // The reply must be a top-level JSON array of gift objects; an array of two
                // objects yields a two-element list, in the same order.
                return CollectionUtil.
                        asList(Json.fromJson(resultStr, GiftModel[].class));
            }
        };
    }
}
