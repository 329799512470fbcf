/*
 * Fetches the replies for one feedback question, keyed by questId, from the CMS service.
 * getFeedbackReply builds the Cms3API call and passes it to doLoading with fromCache false. The
 * callback made in createCallback logs the raw reply. It parses a non-empty reply as a JSON array
 * of FeedbackMessageBean and turns an empty reply into an empty list.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.bean.FeedbackMessageBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FeedbackListPresenter extends LoadPresenter<FeedbackMessageBean> {

    Cms3API mFeedbackAPI;
    BaseServer mFeedbackServer;

    @Override
    protected void initAPI() {
        mFeedbackAPI = ApiManager.create(Cms3API.class);
        mFeedbackServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * questId is sent as given; no check is made for zero or negative ids.
     */
    public void getFeedbackReply(LoadView<FeedbackMessageBean> loadView, long questId) {
        Call<ResponseBody> call = mFeedbackAPI.getFeedbackReply(questId);
        doLoading(call, loadView, false);

    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<FeedbackMessageBean> loadView) {
        return new DefaultCallback<FeedbackMessageBean>(call, loadView, mFeedbackServer) {
            @Override
            protected List<FeedbackMessageBean> parseResult(String result) {

                // The raw reply is logged before parsing, so it is recorded even when it is empty.
                LogUtil.test("createCallback result:  " + result);
                // TextUtils.isEmpty is true for both null and an empty string, so either gives an
                // empty list instead of a parse attempt; any other text must be a JSON array.
                return TextUtils.isEmpty(result) ? new ArrayList<FeedbackMessageBean>() :
                        CollectionUtil.asList(Json.fromJson(result, FeedbackMessageBean[].class));
            }
        };
    }
}
