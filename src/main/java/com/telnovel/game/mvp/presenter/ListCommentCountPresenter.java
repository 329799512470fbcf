/*
 * Requests the comment counts for a string of source ids from CyanAPI and hands the raw reply text
 * to the view without parsing it. It uses CommentCallback rather than DefaultCallback. Its
 * parseResult wraps the whole reply string as the single list entry, so the view does any JSON
 * reading itself.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.CyanAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.CommentCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 列表评论条数
 *
 */
public class ListCommentCountPresenter extends LoadPresenter<String> {
    private CyanAPI mCyanApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mCyanApi = ApiManager.create(CyanAPI.class);
        mServer = ApiManager.getServer(CyanAPI.class);
    }

    /**
     * 获取字符串标签对应的评论数
     *
     * @param sourceIds 字符串类型Id
     */
    public void getListCommentCount(LoadView<String> loadView, String sourceIds) {
        // sourceIds is sent as one string, and the cache flag is fixed to false rather than taken
        // from the caller.
        Call<ResponseBody> call = mCyanApi.getListCommentCount("YOUR_CYAN_CLIENT_ID", sourceIds);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new CommentCallback<String>(call, loadView, mServer) {
            @Override
            protected List<String> parseResult(String resultStr) {
                // Nothing is parsed: a reply of any text becomes a one-element list holding
                // exactly that text.
                List<String> list = new ArrayList<>();
                list.add(resultStr);
                return list;
            }
        };
    }
}
