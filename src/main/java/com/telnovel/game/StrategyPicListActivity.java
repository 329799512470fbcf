/*
 * Shows a pull-to-refresh, paged list of strategy images for the game and channel named in the
 * launching intent. initData compares the stored cache time of the first-page request with a
 * 30-minute window and either starts a list refresh or, when no data is held, requests the first
 * page directly. Request callbacks parse the JSON into mPicDatas, picMore and
 * lastRecordUpdateTime, then post message codes to the handler, which updates the adapter, the
 * empty view and whether load-more is enabled. page and lastRecordUpdateTime act as the paging
 * cursor shared by refresh and load-more, and isNeedCheckCache picks the cache mode of refresh
 * requests.
 */
package com.telnovel.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telnovel.game.adapt.StratrgyPhotoListAdapter;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 图集列表
 */

public class StrategyPicListActivity extends ScrollBaseActivity implements View.OnClickListener {
    private ImageView leftIv, rightIv;
    private XListView mListView;
    private NormalEmptyView vEmptyView;
    private StratrgyPhotoListAdapter mAdapter = null;
    private RequestManager dm;
    /**
     * Parsed "more" value of the latest response; any value above 0 enables pull-to-load, and a
     * non-numeric value is stored as 0.
     */
    private int picMore = 0;
    /**
     * Millisecond time of the cached first-page response or of the last successful network
     * refresh; initData compares it with the current time and it is shown on the list as the
     * refresh time.
     */
    private long cacheTime = 0;

    /**
     * Next page to request: a refresh sets it to 1, the handler resets it to 2 when a refresh
     * brings data, and each appended page adds 1.
     */
    private int page = 2;
    private int listSize = 20;
    private String channelId = null;
    private String gameId = null;
    /**
     * True makes the next refresh request use CACHE_TYPE_NORMAL, false uses
     * CACHE_TYPE_NETWORK_FIRST; onRefreshSucc clears it after every handled refresh response.
     */
    private boolean isNeedCheckCache = true;

    // 自定义消息
    private static final int MSG_DATA_REFRESH_SUCCESS = 1; // 下拉刷新成功
    private static final int MSG_DATA_REFRESH_FAIL = 2; // 下拉刷新失败
    private static final int MSG_DATA_LOAD_SUCCESS = 3; // 加载更多成功
    private static final int MSG_DATA_LOAD_FAIL = 4; // 加载更多失败
    private static final int MSG_REFRESH = 5;
    private static final int MSG_REFRESH_SECTIONS_FAIL = 6;
    private static final int MSG_REFRESH_SECTIONS_SUCC = 7;
    /**
     * Posted when the refresh response cannot be parsed; the handler then clears the list, shows
     * empty type 3 and disables load-more.
     */
    private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;
    // 图片数据集合
    private List<Photo> mPicDatas = null;

    // 最后更新时间
    private long lastRecordUpdateTime = 0;
    protected Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = StrategyPicListActivity.this;
        // Must run before initViews and initData, because it reads the gameId and channelId extras
        // that the request parameters are built from.
        setContentView();
        initViews();
        initData();
    }

    // UI监听动作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view retries through initData, so the 30-minute cache check
            // decides again whether to reload.
            case R.id.emptyView:
                initData();
                break;
        }
    }

    void setContentView() {
        setContentView(R.layout.activity_strategypic);
        // Either extra may be null; isContinue treats a null captured channel as matching any
        // channel.
        channelId = getIntent().getStringExtra("channelId");
        gameId = getIntent().getStringExtra("gameId");
    }

    void initViews() {

        leftIv = (ImageView) findViewById(R.id.leftIv);
        leftIv.setOnClickListener(this);
        rightIv = (ImageView) findViewById(R.id.rightIv);
        rightIv.setOnClickListener(this);
        vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
        vEmptyView.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.news_listview);
        mListView.setXListViewListener(new XListViewRefreshListener());
        mAdapter = new StratrgyPhotoListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        // picMore is still 0 here, so load-more stays disabled until a refresh reports more pages.
        mListView.setPullLoadEnable(picMore > 0 ? true : false);
        mListView.setScrollable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 新闻首页点击事件统计
                Map<String, Object> newsListClick = new HashMap<String, Object>();
                newsListClick.put("", "ID");
                // An item tap only records an analytics event through TCAgent; no screen is opened
                // here.
                TCAgent.onEvent(mContext, "新闻首页点击事件", "", newsListClick);
            }
        });

        mListView.setEmptyView(vEmptyView);
        mListView.setCacheTime(cacheTime);
    }

    void initData() {
        dm = RequestManager.getInstance(mContext);
        // Uses the same parameters as the first-page request in sendRequest2RefreshList (page "1",
        // listSize, last update "0"), so the cache time looked up belongs to that request.
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(
                RequestManager.REQ_TYPE_STRATEGY_IMAGES,
                ParamParseUtil.paramsGetStrategyImages(gameId, channelId, "1",
                        "" + listSize, "0").toString());
        mListView.setCacheTime(cacheTime);
        // The window is 30 * 60 * 1000 = 1,800,000 ms. A cache 10 minutes old (600,000 ms) is
        // inside it, so existing data is kept and a request is only made when mPicDatas is empty;
        // a cache time of 0 gives an age far over the window and forces a refresh.
        if (System.currentTimeMillis() - cacheTime > 30 * 60 * 1000) {
            if (mAdapter != null) {
                mAdapter.clearAll();
            }
            updateListView();
        } else if (mPicDatas == null || mPicDatas.size() == 0) {
            if (mAdapter != null) {
                mAdapter.clearAll();
            }
            vEmptyView.setEmptyType(4);
            // Set before the request so this first-page request goes out with CACHE_TYPE_NORMAL.
            isNeedCheckCache = true;
            sendRequest2RefreshList();
        }
    }

    private void updateListView() {
        // Re-arm the cache check so the refresh started here requests with CACHE_TYPE_NORMAL rather
        // than CACHE_TYPE_NETWORK_FIRST.
        isNeedCheckCache = true;
        if (mListView != null) {
            vEmptyView.setEmptyType(1);
            mListView.startRefresh();
        }
    }

    private void sendRequest2RefreshList() {
        // A refresh always asks for page 1 with last update "0", discarding the paging cursor.
        page = 1;
        // Captured so the callbacks can drop results once channelId no longer matches the channel
        // this request was made for.
        final String curChannelId = channelId;
        String bodyContent = ParamParseUtil.paramsGetStrategyImages(
                gameId, channelId, "" + page, "" + listSize, "0").toString();
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(
                RequestManager.REQ_TYPE_STRATEGY_IMAGES, bodyContent);
        mListView.setCacheTime(cacheTime);
        dm.requestData(RequestManager.REQ_TYPE_STRATEGY_IMAGES, bodyContent,
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (isContinue(curChannelId)) {
                            // On a network success the refresh time becomes now, replacing the
                            // stored cache time read just before the request.
                            cacheTime = System.currentTimeMillis();
                            mListView.setSuccRefreshTime(cacheTime);
                            onRefreshSucc(content, this, curChannelId);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        if (isContinue(curChannelId)) {
                            // The error toast appears only while MainActivityNew.mCurrentTabIndex
                            // is 1; the failure message is posted either way.
                            if (MainActivityNew.mCurrentTabIndex == 1)
                                UIHelper.toast(mContext, error);
                            handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
                        }
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        if (isContinue(curChannelId)) {
                            // For a cache hit the displayed time is the listener's cache time
                            // rather than the current time.
                            cacheTime = getCacheTime();
                            mListView.setCacheTime(cacheTime);
                            onRefreshSucc(content, this, curChannelId);
                        }
                    }
                }, isNeedCheckCache ? RequestManager.CACHE_TYPE_NORMAL : RequestManager.CACHE_TYPE_NETWORK_FIRST);
    }

    private void onRefreshSucc(String json, RequestManager.DataLoadListener listener,
                               String cruChannelId) {
        // The parser result is a map holding "dataList" (the photos) and "more" (the more-pages
        // flag), or null when the JSON cannot be parsed.
        Map<String, Object> datas = StrategyParser.newInstance().parseImageList(
                json);
        // Cleared on every response, parsed or not, so later pull refreshes use
        // CACHE_TYPE_NETWORK_FIRST until initData or updateListView sets it again.
        isNeedCheckCache = false;
        if (datas == null) {
            // 如果解析后json为空
            handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
        } else {
            mPicDatas = (List<Photo>) datas.get("dataList");
            String moreStr = datas.get("more").toString();
            // Guards Integer.valueOf: "abc" becomes "0" and disables load-more, while "3" gives
            // picMore 3 and enables it.
            if (!ToolUtil.isNumericAscii(moreStr)) {
                moreStr = "0";
            }
            picMore = Integer.valueOf(moreStr);

            if (mPicDatas == null || mPicDatas.size() == 0) {
                // 如果解析结果json返回有，但实际没有数据。。也算空
                listener.setShouldSaveCache(false);

            } else {
                // The last item's update time becomes the cursor sent with the next load-more
                // request.
                lastRecordUpdateTime = mPicDatas.get(mPicDatas.size() - 1)
                        .getLastUpdateTime();
            }
            handler.sendMessage(handler
                    .obtainMessage(MSG_DATA_REFRESH_SUCCESS));

        }
    }

    private boolean isContinue(String curChannelId) {
        return (curChannelId == null || curChannelId.equals(channelId));
    }

    private void sendRequest2LoadMore() {
        // Built from page (2 after a refresh with data) and the last item's update time from the
        // previous response.
        String bodyContent = ParamParseUtil.paramsGetStrategyImages(
                gameId, channelId, "" + page, "" + listSize,
                "" + lastRecordUpdateTime).toString();
        dm.requestData(RequestManager.REQ_TYPE_STRATEGY_IMAGES, bodyContent,
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onLoadMoreSucc(content, this);
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        if (MainActivityNew.mCurrentTabIndex == 1)
                            UIHelper.toast(mContext, error);
                        // arg1 1 marks a request failure; the handler disables load-more only for
                        // arg1 2, so after a failure the user can pull to load again.
                        handler.sendMessage(handler.obtainMessage(
                                MSG_DATA_LOAD_FAIL, 1, 0));
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        onLoadMoreSucc(content, this);
                    }

                }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    private void onLoadMoreSucc(String json, RequestManager.DataLoadListener listener) {
        // The response must pass NewsChannelParser before the image list is parsed; a null result
        // there counts as empty and is not cached.
        NewsChannelInfo news = NewsChannelParser.newInstance()
                .ParserToResultInfoLode(json);
        if (news == null) {
            handler.sendMessage(handler
                    .obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
            listener.setShouldSaveCache(false);
        } else {
            Map<String, Object> datas = StrategyParser.newInstance().parseImageList(
                    json);
            if (null == datas) {
                //如果解析后json为空
                handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
                listener.setShouldSaveCache(false);
            } else {
                List<Photo> mDatas = (List<Photo>) datas.get("dataList");
                String moreStr = datas.get("more").toString();
                if (!ToolUtil.isNumericAscii(moreStr)) {
                    moreStr = "0";
                }
                picMore = Integer.valueOf(moreStr);
                if (mDatas == null || mDatas.size() == 0) {
                    //如果解析结果json返回有，但实际没有数据。。也算空
                    handler.sendMessage(handler.obtainMessage(
                            MSG_DATA_LOAD_FAIL, 2, 0));
                    listener.setShouldSaveCache(false);
                } else {
                    lastRecordUpdateTime = mDatas.get(mDatas.size() - 1)
                            .getLastUpdateTime();
                    // Appends to the list from the previous refresh, so mPicDatas must already be
                    // non-null; the new page alone is sent to the handler for the adapter.
                    mPicDatas.addAll(mDatas);
                    handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_SUCCESS, mDatas));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Runs on every resume, including the one right after onCreate, so the 30-minute check
        // decides whether returning to the screen reloads the list.
        if (mListView != null && vEmptyView != null) {
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    /**
     * Created during activity construction, so it is bound to the main looper and every UI change
     * below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_REFRESH_SUCCESS: // 下拉刷新数据

                    // 停止刷新
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(picMore > 0 ? true : false);
                    // The adapter contents are replaced, not merged, with the refreshed first
                    // page.
                    mAdapter.clearAll();
                    mAdapter.addMoreData(mPicDatas);
                    // 加载的数据为空，显示暂无数据页面
                    if (mPicDatas == null || mPicDatas.size() == 0) {
                        vEmptyView.setEmptyType(3);
                    } else {
                        // Left at 1 when the refresh is empty; otherwise the next load-more
                        // requests page 2.
                        page = 2;
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_REFRESH_FAIL: // 下拉刷新视图-失败

                    // 显示提示页面：当前没有网络
                    vEmptyView.setEmptyType(2);
                    // 停止刷新
                    mListView.stopRefresh();
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_LOAD_SUCCESS: // 加载更多视图-成功

                    mListView.setPullLoadEnable(picMore > 0 ? true : false);
                    // Incremented only when a page arrives: after pages 1 and 2, page goes from 2
                    // to 3.
                    page++;
                    // 停止加载更多
                    mListView.stopLoadMore();
                    mAdapter.addMoreData((List<Photo>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_LOAD_FAIL: // 加载更多视图-失败

                    mListView.stopLoadMore();
                    // Only an empty or unparseable page (arg1 2) ends paging by hiding load-more.
                    if (msg.arg1 == 2) {
                        mListView.setPullLoadEnable(false); // 隐藏加载更多视图
                    }
                    break;
                case MSG_REFRESH_SECTIONS_FAIL: // 刷新订阅栏目视图失败
                    if (mAdapter != null) {
                        mAdapter.clearAll();
                    }
                    vEmptyView.setEmptyType(2);
                    mListView.stopRefresh();
                    mAdapter.addMoreData(mPicDatas);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_REFRESH_SUCC_NULL:
                    // Shows the cache time read before the request, because the unparsed response
                    // does not update it.
                    mListView.setSuccRefreshTime(cacheTime);
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    if (mAdapter != null) {
                        mAdapter.clearAll();
                    }
                    vEmptyView.setEmptyType(3);
                    break;
                default:
                    break;
            }
        }
    };


    // XListView 监听器
    class XListViewRefreshListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh(XListView view) {
            // 下拉刷新数据
            sendRequest2RefreshList();
        }

        @Override
        public void onLoadMore(XListView view) {
            // 加载更多
            sendRequest2LoadMore();
        }
    }
}
