/*
 * Posts a new comment to the Cyan service and hands back the id field of the reply as the only
 * String result. submitComment forwards the client id, access token, topic id and text unchanged,
 * along with the caller's fromCache flag. The CommentCallback built in createCallback logs the raw
 * reply, then extracts the id.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.CyanAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.CommentCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentSubmitPresenter extends LoadPresenter<String> {

    private CyanAPI mCyanApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {

        mCyanApi = ApiManager.create(CyanAPI.class);
        mServer = ApiManager.getServer(CyanAPI.class);

    }

    public void submitComment(LoadView<String> loadView, String clientId,
                              String accessToken, String topicId, String content, boolean fromCache) {

        // content and accessToken are sent exactly as given; no trimming or length check happens
        // here.
        Call<ResponseBody> call = mCyanApi.getSubmitComment(clientId, accessToken, topicId, content);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<String> loadView) {
        return new CommentCallback<String>(call, loadView, mServer) {
            @Override
            protected List<String> parseResult(String result) {
                // The raw reply is logged before any parsing.
                LogUtil.comment(result);
                List<String> commetResult = new ArrayList<>();
                try {
                    // optString adds an empty string when id is missing; if the reply is not valid
                    // JSON, nothing is added and the list comes back empty.
                    commetResult.add(new JSONObject(result).optString("id"));
                } catch (JSONException e) {
                    // Only printed, so a malformed reply yields an empty list rather than an
                    // error.
                    e.printStackTrace();
                }
                return commetResult;
            }
        };
    }

}
