/*
 * Sends user feedback text to the Cms3API endpoint and reports the id the server returns.
 * sendFeedback gathers the content, an optional previous id, the app version name and the channel
 * into a BodyParam, logs it as JSON, and passes the Retrofit call to the inherited doLoading
 * without cache. createCallback supplies a CommentCallback whose parseResult reads the reply's id
 * into a one-element list for the LoadView.
 */
package com.telnovel.game.mvp.presenter;

import android.content.Context;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.CommentCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 发送意见反馈
 */

public class FeedbackSendPresenter
        extends LoadPresenter<Long> {

    Cms3API mFeedbackAPI;
    BaseServer mFeedbackServer;

    @Override
    protected void initAPI() {
        mFeedbackAPI = ApiManager.create(Cms3API.class);
        mFeedbackServer = ApiManager.getServer(Cms3API.class);
    }

    public void sendFeedback(LoadView<Long> loadView, Context context, String content, long preId) {
        BodyParam params = new BodyParam();
        params.addParam("content", content);
        // Only a positive preId is sent, so 0 or a negative value leaves the key out of the body.
        if (preId > 0) {
            params.addParam("preId", preId);
        }
        params.addParam("version", PhoneUtil.getCurrentAppVersionName(context));
        params.addParam("channel", PhoneUtil.getChannelID(context));

        LogUtil.test("--------------------------------------");
        String jsonStr = Json.toJson(params);
        LogUtil.test("params: " + jsonStr);
        Call<ResponseBody> call = mFeedbackAPI.sendFeedback(params);
        doLoading(call, loadView, false);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Long> loadView) {
        return new CommentCallback<Long>(call, loadView, mFeedbackServer) {

            @Override
            protected List<Long> parseResult(String result) {
                List<Long> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optLong yields 0 when the key is absent, so {"id":42} gives [42] and {}
                    // gives [0].
                    long id = jsonObject.optLong("id");
                    list.add(id);
                } catch (JSONException ignored) {
                }
                // Text that is not a JSON object is caught above, and the method then returns an
                // empty list rather than null.
                return list;
            }
        };
    }
}
