/*
 * Shows a paged, pull-to-refresh list of events for the status passed in the launching intent, and
 * opens an entry's page in a web view when it is tapped. Every load goes through loadingData,
 * whose listener fills mData and the paging flags and then posts a message; the handler pushes the
 * data into the list and ends the spinner. onRefresh, onLoadMore and a tap on the empty view set
 * pageNo and isRefresh before calling loadingData, and the handler reads isRefresh to decide
 * whether to end a refresh or a load-more. onCreate runs initViews before initExtras because
 * initExtras sets the title on a view that initViews looks up.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.EventsListAdapter;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.EventListBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

public class EventsListActivity extends ScrollBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    public static final String TAG = "EventsListActivity";
    /**
     * Intent extra key for the list status; initExtras falls back to EVENTING when it is absent.
     */
    public static final String STATUS = "status";
    private GlobalTitleView mTitleView;
    private EventsListAdapter mAdapter;
    private XListView mList;
    private NormalEmptyView mNormalEmptyView;

    public static final int EVENTING = 1;
    public static final String EVENETINGNAME = "活动";

    /**
     * Passed to the request and used to pick the title, page report and click label; only EVENTING
     * gets a title and a page-start report.
     */
    private int status = EVENTING;

    private static final int MSG_DATA_SUCCESS = 1;
    private static final int MSG_DATA_FAIL = 2;
    private static final int MSG_DATA_FAIL_NOCONTENT = 3;
    /**
     * Passed as the status code when cached content arrives, so onSuccess can tell cached data
     * from a network response.
     */
    private static final int CHACHE_CODE_DATA = 4;
    /**
     * One-based page number; onLoadMore increments it before requesting, and a failed load-more
     * decrements it again.
     */
    private int pageNo = 1;
    /**
     * Rows gathered across all loaded pages; they are cleared only when a refresh result arrives.
     */
    private ArrayList<EventBean> mData = new ArrayList<EventBean>();
    /**
     * Timestamp shown as the last refresh: first the cached entry's time, then the current time
     * once non-empty network data arrives.
     */
    private long cacheTime = 0;
    private boolean isRefresh = true;
    private boolean hasNextPage = true;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    // The whole accumulated list is handed over, not just the latest page.
                    mAdapter.setData(mData);
                    mList.setSuccRefreshTime(cacheTime);
                    if (isRefresh) {
                        mList.stopRefresh();
                    } else {
                        mList.stopLoadMore();
                    }
                    // For example, page 3 of 3 gives false, which turns pull-to-load off.
                    mList.setPullLoadEnable(hasNextPage);
                    break;
                case MSG_DATA_FAIL:
                    mNormalEmptyView.setEmptyType(2);
                    UIHelper.toast(mContext, (Throwable) msg.obj);
                    if (isRefresh) {
                        mList.stopRefresh();
                    } else {
                        mList.stopLoadMore();
                        // Rolls back onLoadMore's increment so the next pull asks for the same
                        // page again; for example, a failed load of page 3 returns pageNo to 2.
                        pageNo--;
                    }
                    break;
                case MSG_DATA_FAIL_NOCONTENT:
                    mNormalEmptyView.setEmptyType(3);
                    if (isRefresh) {
                        mList.stopRefresh();
                    } else {
                        mList.stopLoadMore();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        initViews();
        initExtras();
        loadingData();
    }

    /**
     * The cache time is read before the request is sent, so the list header can show when the
     * cached copy was saved.
     */
    private void loadingData() {
        mNormalEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getEventsListRequest(pageNo, status);
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
        mList.setCacheTime(cacheTime);
        RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
                // Cached content takes the same parsing path, tagged so that the refresh time is
                // not reset.
                onSuccess(CHACHE_CODE_DATA, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Message msg = Message.obtain();
                if (!TextUtils.isEmpty(content)) {

                    EventListBean list = EventListBean.createFromJSON(content);
                    // Clearing only on arrival keeps the old rows visible while a refresh is
                    // pending.
                    if (isRefresh) {
                        mData.clear();
                    }
                    // Rows are appended before the success check, so they also land in mData on
                    // the no-content path.
                    mData.addAll(list.getList());
                    // Only a successful, non-empty page counts as success; an empty page or a
                    // false success flag shows the no-content state.
                    if (list.getSuccess() && list.getList().size() > 0) {
                        //如果缓存没过期，使用上次刷新时间，过期则用新的
                        if (CHACHE_CODE_DATA != statusCode) {
                            cacheTime = System.currentTimeMillis();
                        }
                        mList.setSuccRefreshTime(cacheTime);
                        msg.what = MSG_DATA_SUCCESS;
                        // For example, page 2 of 5 leaves load-more enabled.
                        hasNextPage = list.getPageNo() < list.getTotalPage();
                    } else {
                        msg.what = MSG_DATA_FAIL_NOCONTENT;
                    }
                } else {
                    msg.what = MSG_DATA_FAIL_NOCONTENT;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_FAIL, error));
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    private void initExtras() {
        // The launching intent must carry an extras bundle; only the STATUS value inside it is
        // optional.
        status = getIntent().getExtras().getInt(STATUS, EVENTING);
        switch (status) {
            case EVENTING:
                mTitleView.setTitle(EVENETINGNAME);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        switch (status) {
            case EVENTING:
                EventReporter2.onPageStart(mContext, "当前活动", null);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    private void initViews() {
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web_list);
        mTitleView.setRightDiyBtnVisible(false);
        mList = (XListView) findViewById(R.id.mList);
        mNormalEmptyView = (NormalEmptyView) findViewById(R.id.mNormalEmptyView);
        mNormalEmptyView.setVisibility(View.VISIBLE);
        mNormalEmptyView.setEmptyType(1);
        mList.addEmptyView(mNormalEmptyView);

        mAdapter = new EventsListAdapter(mContext);
        mList.setPullRefreshEnable(true);
        mList.setAdapter(mAdapter);
        // cacheTime is still 0 here; the real value is set when loadingData runs.
        mList.setCacheTime(cacheTime);
        mList.setOnItemClickListener(this);
        mList.setXListViewListener(this);

        mNormalEmptyView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mNormalEmptyView:
                // A tap on the empty view retries as a full refresh from page 1.
                pageNo = 1;
                isRefresh = true;
                loadingData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so list position 1
        // maps to adapter item 0.
        EventBean item = (EventBean) mAdapter.getItem(position - 1);
        // Entries without a URL are ignored.
        if (item != null && item.getHtmlUrl() != null) {
            BIStatistics.setEvent(
                    "活动模块点击-" + (status == EVENTING ? "当前活动" : "往期活动"),
                    "具体活动标题",
                    item.getName());
            String url = item.getHtmlUrl();
            L.d(TAG, "url = " + url);

            PageCtrl.start2WebViewActivity(mContext, url, "CATE_APPOINT_ACTIVITY", "活动");
        }
    }

    @Override
    public void onRefresh(XListView listView) {
        pageNo = 1;
        isRefresh = true;
        loadingData();

    }

    @Override
    public void onLoadMore(XListView listView) {
        pageNo++;
        isRefresh = false;
        loadingData();
    }
}
