/*
 * Loads paged news lists from Cms3API for a column, a strategy menu, a search query or a game, and
 * parses each reply into NewsItemBean entries. Besides the list, the callback records two values
 * on the presenter: whether more pages exist and the row count. Callers read these through hasMore
 * and getRowCount after a load. isSearchNews decides which JSON array the parser reads, so it has
 * to match the request before the reply is parsed. All requests on one instance share these
 * fields.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 新闻列表P
 */
public class NewsListPresenter extends LoadPresenter<NewsItemBean> {

    private Cms3API mApi;
    private BaseServer mServer;
    /**
     * When true the parser reads the news array instead of content; it is false by default.
     */
    private boolean isSearchNews=false;
    //是否有更多数据
    private boolean more=true;
    /**
     * -1 until a reply is parsed. After that it comes from rowCount, or is 0 when that key is
     * missing, because optInt defaults to 0.
     */
    private int rowCount=-1;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void setIsSearchNews(boolean isSearchNews){
        this.isSearchNews=isSearchNews;
    }

    public void loadNewsList(int pageNum, LoadView<NewsItemBean> loadView, boolean fromCache, int columnId, long orderts) {
        // Uses a default page size of 20.
        loadNewsList(pageNum, 20, loadView, fromCache, columnId, orderts);
    }

    /**
     * 新闻列表
     * @param pageNum
     * @param loadView
     * @param columnId 列表ID
     */
    public void loadNewsList(int pageNum, int pageSize, LoadView<NewsItemBean> loadView, boolean fromCache, int columnId, long orderts) {
        BodyParam params = new BodyParam();
        params.addParam("page", pageNum);
        params.addParam("size", pageSize);
        params.addParam("orderts", orderts);
        // pageNum goes both into the body as page and as a separate argument to getNewsList.
        Call<ResponseBody> call = mApi.getNewsList(params, columnId, pageNum);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 攻略新闻列表
     * @param strategyId
     * @param menuId
     * @param orders
     * @param loadView
     * @param fromCache
     */
    public void loadStrategyNewsList(int strategyId, int menuId, long orders, LoadView<NewsItemBean> loadView, boolean fromCache) {
        // Size is fixed at 20; orders is passed as the fourth argument unchanged.
        Call<ResponseBody> call = mApi.getStrategyNewsList(strategyId, menuId, 20, orders);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 新闻搜索结果列表
     * @param loadView
     * @param search 搜索关键字
     * @param pageNum
     * @param fromCache
     */
    public void loadSearchNewsList(LoadView<NewsItemBean> loadView, String search, int pageNum, boolean fromCache) {
        // The parser reads the news array only when isSearchNews is true, so setIsSearchNews
        // decides whether this reply yields a list.
        Call<ResponseBody> call = mApi.getSearchNewsList(search, pageNum, 20);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 游戏新闻
     * @param loadView
     * @param gameCode 所属游戏代号
     * @param pageSize 每页条数
     * @param fromCache
     */
    public void loadMobileGameEvaluationList(LoadView<NewsItemBean> loadView, String gameCode, int pageSize, boolean fromCache) {
        // pageSize comes from the caller; 0L is passed as the second argument.
        Call<ResponseBody> call = mApi.getMobileGameEvaluationList(gameCode, 0L, pageSize);
        doLoading(call, loadView, fromCache);
    }

    public boolean hasMore(){
        return more;
    }

    public void setHasMore(boolean more){
        this.more=more;
    }

    public int getRowCount(){
        return rowCount;
    }

    public void setRowCount(int rowCount){
        this.rowCount=rowCount;
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<NewsItemBean> loadView) {
        return new DefaultCallback<NewsItemBean>(call, loadView, mServer) {
            @Override
            protected List<NewsItemBean> parseResult(String result) {
                List list=null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only an explicit more value of 0 ends paging. A missing key or any other
                    // value, such as 1 or 2, leaves hasMore true.
                    if(jsonObject.has("more") && jsonObject.getInt("more")==0){
                        setHasMore(false);
                    }else{
                        setHasMore(true);
                    }
                    setRowCount(jsonObject.optInt("rowCount"));
                    if(isSearchNews){
                        // optJSONArray returns null when the key is absent, and toString then
                        // throws; the catch below turns that into a null list. By then hasMore and
                        // rowCount have already been updated from this reply.
                        String data=jsonObject.optJSONArray("news").toString();
                        list = CollectionUtil.asList(Json.fromJson(data, NewsItemBean[].class));
                    }else{
                        String data=jsonObject.optJSONArray("content").toString();
                        list = CollectionUtil.asList(Json.fromJson(data, NewsItemBean[].class));
                    }
                } catch (Exception e) {
                    // Any failure, whether malformed JSON or a missing array, yields null. State
                    // set before the failure is kept.
                    list =null;
                }
                return list;
            }
        };
    }
}
