/*
 * Loads one page of list entries for a group from JiongAPI and maps the JSON array reply onto
 * JiongListBean objects. Paging is driven by indexDate, not pageNum. pageNum only decides whether
 * indexDate is sent or replaced by zero, and pageNum itself never reaches the API.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.JiongAPI;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.JiongListBean;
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
 * 囧列表presenter
 *
 */

public class JiongListPresenter extends LoadPresenter<JiongListBean> {
    private JiongAPI mJiongAPI;
    private BaseServer mJiongServer;


    @Override
    protected void initAPI() {
        mJiongAPI = ApiManager.create(JiongAPI.class);
        mJiongServer = ApiManager.getServer(JiongAPI.class);
    }

    /**
     * 囧频道列表
     *
     * @param isCache   false 不读缓存，true 读去缓存
     * @param groupId   分组
     * @param indexDate 最大值，第1页时不用
     * @param pageNum   页数
     */
    public void loadJiongList(LoadView<JiongListBean> loadView, long groupId, long indexDate, int pageNum,boolean isCache) {
        // On the first page the caller's indexDate is ignored and 0 is sent. For example, pageNum
        // 1 with indexDate 5000 sends 0, while pageNum 2 with the same indexDate sends 5000.
        if (pageNum == 1) {
            indexDate = 0;
        }
        Call<ResponseBody> call = mJiongAPI.getJiongList(groupId, indexDate, "ANDROID");
        doLoading(call, loadView, isCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<JiongListBean> loadView) {
        return new DefaultCallback<JiongListBean>(call, loadView, mJiongServer) {
            @Override
            protected List<JiongListBean> parseResult(String resultStr) {
                // Each element of the top-level array becomes one JiongListBean, in the same
                // order.
                return CollectionUtil.
                        asList(Json.fromJson(resultStr, JiongListBean[].class));
            }
        };
    }
}
