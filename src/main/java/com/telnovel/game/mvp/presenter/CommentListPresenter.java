/*
 * Loads a page of comments for a topic from the Cyan comment service. loadCommentList passes the
 * client id, topic id and paging strings straight to CyanAPI and forwards the caller's fromCache
 * flag to doLoading. The CommentCallback built in createCallback reads the comments field out of
 * the reply object. It then parses that nested JSON array into CommentBean objects.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.CyanAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.CommentBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.CommentCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentListPresenter extends LoadPresenter<CommentBean> {

    private CyanAPI mCyanApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mCyanApi = ApiManager.create(CyanAPI.class);
        mServer = ApiManager.getServer(CyanAPI.class);
    }

    public void loadCommentList(LoadView<CommentBean> loadView, String clientId,
                                String topicId, String pageNo, String pageSize, boolean fromCache) {

        // pageNo and pageSize are strings and are sent unchanged, so any number formatting is up
        // to the caller.
        Call<ResponseBody> call = mCyanApi.getCommentList(clientId, topicId, pageNo, pageSize);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<CommentBean> loadView) {
        return new CommentCallback<CommentBean>(call, loadView, mServer) {
            @Override
            protected List<CommentBean> parseResult(String result) {
                String comments = null;
                try {
                    // optString returns an empty string when comments is missing, so comments
                    // stays null only when the reply itself is not valid JSON.
                    comments = new JSONObject(result).optString("comments");
                } catch (JSONException e) {
                    // The exception is only printed; parsing continues below with comments still
                    // null.
                    e.printStackTrace();
                }
                // The comments value is itself parsed as a JSON array, one CommentBean per
                // element.
                return CollectionUtil.asList(Json.fromJson(comments, CommentBean[].class));
            }
        };
    }
}
