/*
 * Fetches two mobile-game test lists from the ShouYouAPI service and converts each JSON response
 * into ShouyouTestInfo items for a LoadView. initAPI fills both fields, and the load methods and
 * createCallback read them, so initAPI must run first. Each load method builds a Retrofit Call and
 * hands it to doLoading. The parser from createCallback reads the "dataSet" array and the "cnt"
 * value, then attaches cnt to the first item.
 */
package com.telnovel.game.mvp.presenter;

import android.text.TextUtils;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.ShouYouAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.ShouyouListBean.ShouyouTestInfo;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.TimeUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 手游测试列表presenter
 *
 */
public class ShouyouTestListPresenter extends LoadPresenter<ShouyouTestInfo> {

    /**
     * Service proxy that loadTestList and loadTestStartList use to build their calls.
     */
    private ShouYouAPI shouYouAPI;
    /**
     * Given to each DefaultCallback that createCallback creates.
     */
    private BaseServer baseServer;

    @Override
    protected void initAPI() {
        shouYouAPI = ApiManager.create(ShouYouAPI.class);
        baseServer = ApiManager.getServer(ShouYouAPI.class);
    }

    /**
     * 上线测试列表
     */
    public void loadTestList(LoadView<ShouyouTestInfo> loadView, boolean cache, int pageSize) {

        // Ascending order starting from TimeUtil.getDayBegin(); loadTestStartList instead sorts
        // descending from now.
        Call<ResponseBody> call = shouYouAPI.getTestList(pageSize, 20, "asc", TimeUtil.getDayBegin(),
                0);

        doLoading(call, loadView, cache);
    }

    /**
     * 正在测试列表
     */
    public void loadTestStartList(LoadView<ShouyouTestInfo> loadView, boolean cache, int pageSize) {

        // Dividing by 1000 gives whole seconds, e.g. 1234567 ms becomes 1234.
        Call<ResponseBody> call = shouYouAPI.getTestStartList(pageSize, 20, "desc", 1, System
                .currentTimeMillis() / 1000, 0);

        doLoading(call, loadView, cache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<ShouyouTestInfo> loadView) {
        return new DefaultCallback<ShouyouTestInfo>(call, loadView, baseServer) {
            @Override
            protected List<ShouyouTestInfo> parseResult(String data) {
                // Null is the result whenever the response has no non-empty "dataSet".
                List<ShouyouTestInfo> infoList = null;
                String dataSet = "";
                String cnt = "";
                try {
                    // getString turns an array value into its JSON text and a number into text,
                    // e.g. cnt 12 becomes "12".
                    JSONObject object = new JSONObject(data);
                    if (object.has("dataSet")) {
                        dataSet = object.getString("dataSet");
                    }
                    if (object.has("cnt")) {
                        cnt = object.getString("cnt");
                    }
                } catch (JSONException e) {
                    // A non-object body yields an empty dataSet, so the method returns null.
                    dataSet = "";
                    cnt = "0";
                }

                if (!TextUtils.isEmpty(dataSet)) {
                    infoList = CollectionUtil.asList(Json.fromJson(dataSet, ShouyouTestInfo[].class));
                    // An empty array is turned into null, so the view sees the same result as for
                    // a missing "dataSet".
                    if (infoList.size() < 1) {
                        infoList = null;
                    } else if (infoList != null) {
                        // Only the first element stores the count: {"dataSet":[a,b],"cnt":12}
                        // gives a.cnt "12", and b is left unchanged.
                        infoList.get(0).setCnt(cnt);
                    }
                }

                return infoList;
            }
        };
    }
}
