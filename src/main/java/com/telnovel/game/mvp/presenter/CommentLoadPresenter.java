/*
 * Requests comment data for a topic from the Cyan service, identified by topic URL and source id
 * with a page size. loadComment builds the CyanAPI call and forwards the caller's fromCache flag
 * to doLoading. The CommentCallback built in createCallback logs the raw reply. It parses the
 * reply as one CommentLoadBean object and delivers it as a one-element list.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.CyanAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.CommentLoadBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.CommentCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommentLoadPresenter extends LoadPresenter<CommentLoadBean> {

    private CyanAPI mCyanApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mCyanApi = ApiManager.create(CyanAPI.class);
        mServer = ApiManager.getServer(CyanAPI.class);
    }

    public void loadComment(LoadView<CommentLoadBean> loadView, String clientId,
                            String topicUrl, String topicSourceId, String pageSize, boolean fromCache) {

        // All four strings are forwarded unchanged; none is checked here.
        Call<ResponseBody> call = mCyanApi.getCommentLoad(clientId, topicUrl, topicSourceId, pageSize);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<CommentLoadBean> loadView) {
        return new CommentCallback<CommentLoadBean>(call, loadView, mServer) {
            @Override
            protected List<CommentLoadBean> parseResult(String result) {
                // The raw reply is logged before parsing, so it is recorded even if parsing then
                // throws.
                LogUtil.comment(result);
                // The list always receives exactly one entry, the bean parsed from the whole
                // reply.
                List<CommentLoadBean> commentLoadList = new ArrayList<>();
                CommentLoadBean data = Json.fromJson(result, CommentLoadBean.class);
                commentLoadList.add(data);
                return commentLoadList;
            }
        };
    }
}
