/*
 * Asks NewGameVideoAPI about a single video id: whether it is removed or banned, its play count,
 * or its stream address. Each reply is wrapped as one NewGameVideoM3u8. All three request methods
 * go through doLoading and share the callback from createCallback, so the view receives the same
 * model type whichever endpoint answered. The request methods use mAPI, which initAPI must set
 * first.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.NewGameVideoAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.NewGameVideoM3u8;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 游戏视频
 */
public class NewGameVideoM3u8Presenter extends LoadPresenter<NewGameVideoM3u8> {
    /**
     * Both set in initAPI; mAPI is null until then.
     */
    private NewGameVideoAPI mAPI;
    /**
     * Passed to each DefaultCallback built below.
     */
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mAPI = ApiManager.create(NewGameVideoAPI.class);
        mServer = ApiManager.getServer(NewGameVideoAPI.class);
    }

    /***
     * 验证视频是否删除或者禁播
     * @param loadView
     * @param videoId
     * @param fromCahce
     */
    public void checkVideoM3u8(LoadView<NewGameVideoM3u8> loadView, String videoId, boolean fromCahce) {
        // fromCahce is forwarded unchanged, so the caller decides whether a cached reply is
        // acceptable. The same holds for the other two request methods.
        Call<ResponseBody> call = mAPI.checkM3u8(videoId);
        doLoading(call, loadView, fromCahce);
    }

    /***
     * 获取视频点击量
     * @param loadView
     * @param videoId
     * @param fromCahce
     */
    public void loadVideoPlayedNum(LoadView<NewGameVideoM3u8> loadView, String videoId, boolean fromCahce) {
        Call<ResponseBody> call = mAPI.getVideoPlayedNum(videoId);
        doLoading(call, loadView, fromCahce);
    }

    /***
     * 获取视频M3u8地址
     * @param loadView
     * @param videoId
     * @param fromCahce
     */
    public void loadVideoM3u8(LoadView<NewGameVideoM3u8> loadView, String videoId, boolean fromCahce) {
        Call<ResponseBody> call = mAPI.getVideoM3u8(videoId);
        doLoading(call, loadView, fromCahce);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewGameVideoM3u8> loadView) {
        return new DefaultCallback<NewGameVideoM3u8>(call, loadView, mServer) {
            @Override
            protected List<NewGameVideoM3u8> parseResult(String result) {
                LogUtil.video("1111111222222222");
                // The raw body is passed to LogUtil.json on every reply, before parsing.
                LogUtil.json(result);
                // Parses the whole body, not a nested data field, into one object and wraps it in
                // a one-element array before converting it to a list.
                return CollectionUtil.asList(new NewGameVideoM3u8[]{Json.fromJson(result, NewGameVideoM3u8.class)});
            }
        };
    }
}
