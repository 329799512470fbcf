/*
 * Loads a paged picture list for a game code and shows it in a pull-to-refresh XListView.
 * DATA_OBTAIN_TYPE records whether the current request is the initial load, a refresh or a
 * load-more. The network and cache callbacks parse the JSON into picBean and, based on that mode,
 * post a code to the handler, which updates the list, the empty view and the load-more switch.
 * Paging passes the orderts of the last item as the cursor, with "0" meaning the first page. An ad
 * group is requested alongside, and firstLoad inserts placeholder rows once per load.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.PicsAdapter;
import com.telnovel.game.bean.PicsBaseBean;
import com.telnovel.game.bean.PicsBean;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PicsActivity extends ScrollBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the game code; a missing or empty code makes getPicsData show a toast
     * and finish the activity.
     */
    public static final String EXTEND_GAME_CODE = "Game_code";
    private XListView lv_list;
    private NormalEmptyView list_empty;

    /**
     * Handler message codes; DATA_FAILURE and DATA_SUCCESS serve the initial load, and the others
     * serve load-more and refresh.
     */
    private static final int DATA_SUCCESS = 1;
    private static final int DATA_FAILURE = 0;
    protected static final int ON_LOADMORE_FAILURE = 1004;
    protected static final int ON_REFRESH_FAILURE = 1005;
    private static final int ON_REFRESH_SUCCESS = 3;
    private static final int ON_LOADMORE_SUCCESS = 2;
    /**
     * Values stored in DATA_OBTAIN_TYPE; each callback switches on them to choose which handler
     * code to send.
     */
    private static final int DATA_OBTAIN_NORMAL = 1001;
    private static final int DATA_OBTAIN_ONLOADMORE = 1002;
    private static final int DATA_OBTAIN_ONREFRESH = 1003;

    /**
     * The starting value 1000 matches none of the DATA_OBTAIN_* cases; initData sets it to
     * DATA_OBTAIN_NORMAL before the first request.
     */
    private int DATA_OBTAIN_TYPE = 1000;

    private String pageSize = "20";
    /**
     * Cursor for the first page; getPicsData receives either this "0" or the orderts of the last
     * loaded item.
     */
    private String mOrderts = "0";

    private PicsBean picBean;
    private ArrayList<PicsItemBean> picsList;
    private PicsAdapter adapter;

    private String gameCode = "";
    /**
     * Guards firstLoad so the placeholder rows go in once; it is reset to true when a refresh
     * succeeds so the new list gets them again.
     */
    private boolean firstState = true;

    private GlobalTitleView titleView;
    private RequestManager.Request request;
    private RequestManager rm;
    private long cacheTime;

    /**
     * With ads enabled, it inserts an ad row at index min(2, size) and then a non-ad row at index
     * min(3, size). For 5 items they land at 2 and 3, giving 7 items; for 1 item at 1 and 2; for
     * an empty list at 0 and 1. The list is then handed to the adapter either way.
     */
    private void firstLoad() {
        if(firstState && SystemProperty.SC_GUANGGAO) {
            PicsItemBean picsItemBean = new PicsItemBean();
            PicsItemBean picsItemBean1= new PicsItemBean();
            picsItemBean.setIsAd(true);
            picsList.add(Math.min(2, picsList.size()),picsItemBean);
            picsItemBean1.setIsAd(false);
            picsList.add(Math.min(3, picsList.size()),picsItemBean1);
            firstState = false;
        }
        adapter.setData(picsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created on the main thread, so all view updates below run there, whichever thread the
     * request callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DATA_FAILURE://初次加载
                    lv_list.stopRefresh();
                    list_empty.setEmptyType(2);
                    adapter.notifyDataSetChanged();
                    break;
                case DATA_SUCCESS://初次加载
                    if (picBean != null) {
                        // getMore is a numeric string; any value above 0 keeps pull-to-load-more
                        // on.
                        if (Integer.valueOf(picBean.getMore()) > 0) {
                            lv_list.setPullLoadEnable(true);
                            lv_list.stopLoadMore();
                        }else {
                            lv_list.setPullLoadEnable(false);
                        }
                        // Replaces the list reference with the page content; firstLoad then passes
                        // this new list to the adapter.
                        picsList = picBean.getContent();

                        firstLoad();

                    }
                    // Empty type 3 is set after every success, type 2 after a failed initial load
                    // or refresh, and type 1 before a refresh starts.
                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;
                case ON_LOADMORE_SUCCESS://加载更多
                    lv_list.stopLoadMore();
                    // Load-more appends the new page to the items already shown instead of
                    // replacing them.
                    if (picsList == null) {
                        picsList = picBean.getContent();
                    } else {
                        picsList.addAll(picBean.getContent());
                    }
                    // A "more" value of 0 means no further page, so pull-to-load-more is turned
                    // off.
                    if (Integer.valueOf(picBean.getMore()) == 0) {
                        lv_list.setPullLoadEnable(false);
                    }

                    adapter.setData(picsList);

                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;
                case ON_REFRESH_SUCCESS://刷新
                    lv_list.stopRefresh();
                    // The list is replaced whenever a result arrives, and load-more follows
                    // "more". Without a result the old items stay and load-more is switched off.
                    if (picBean != null) {
                        lv_list.setPullLoadEnable(Integer.valueOf(picBean.getMore()) > 0);

                        // Empties the old list object, which the adapter still holds until
                        // firstLoad gives it the new content list.
                        picsList.clear();
                        picsList = picBean.getContent();


                        firstLoad();

                    } else {
                        lv_list.setPullLoadEnable(false);
                    }
                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;
                case ON_LOADMORE_FAILURE://加载更多
                    // A failed load-more only stops the footer indicator; the items and the
                    // load-more switch stay as they were.
                    lv_list.stopLoadMore();
                    adapter.notifyDataSetChanged();

                    break;
                case ON_REFRESH_FAILURE://刷新
                    lv_list.stopRefresh();
                    list_empty.setEmptyType(2);
                    adapter.notifyDataSetChanged();

                    break;
            }

        }
    };

    /**
     * ---------------------------第一步、 onCreate的习惯加载
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pics_layout);
        initViews();
        initData();
    }


    /**
     * ---------------------------第二步、布局初始化
     */
    void initViews() {
        lv_list = (XListView) findViewById(R.id.lv_list);
        list_empty = (NormalEmptyView) findViewById(R.id.xlist_empty);
        titleView = (GlobalTitleView) findViewById(R.id.header);
        titleView.setMoreBtnVisible(true);
        titleView.setTitle("图片");

        // Links the empty view to the list so it can stand in while the adapter has no rows.
        lv_list.addEmptyView(list_empty);


        lv_list.setPullRefreshEnable(true);
        // Load-more stays off until a first response reports more pages.
        lv_list.setPullLoadEnable(false);
        lv_list.setScrollable(true);

        lv_list.setXListViewListener(xlistener);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // pauseWork is called with true while the list is flung or dragged and with false
                // once it settles.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        MainApplication.fb.pauseWork(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        MainApplication.fb.pauseWork(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        MainApplication.fb.pauseWork(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * ---------------------------第三步、数据加载初始化
     */
    void initData() {
        gameCode = getIntent().getStringExtra(EXTEND_GAME_CODE);

        // The adapter gets an empty list first, so the list view has an adapter before any data
        // arrives.
        picsList = new ArrayList<PicsItemBean>();
        adapter = new PicsAdapter(this);
        adapter.setHaveAD(SystemProperty.SC_GUANGGAO);
        adapter.setData(picsList);
        lv_list.setAdapter(adapter);

        // This local request for the first page is built only to read its cache time; it shadows
        // the request field.
        RequestManager.Request request  = RequestBuilder.getPicsListRequest(gameCode, mOrderts, pageSize);
        cacheTime = RequestManager.getInstance(this).getCacheTime(request);

        DATA_OBTAIN_TYPE = DATA_OBTAIN_NORMAL;

        firstState = true;

        // Uses the network first for the initial load, while loadAD requests the ad group in
        // parallel.
        getPicsData(mOrderts, RequestManager.CACHE_TYPE_NETWORK_FIRST);

        loadAD();

    }

    /**
     * The ad callback only passes the ad data to the adapter and redraws; it does not touch
     * picsList or the paging state.
     */
    private void loadAD() {
        AdvertisingManager2.requestAdGroup("PictureList_AD_Group", this, RequestManager.CACHE_TYPE_NETWORK_FIRST, new AdvertisingManager2.AdDataCallBack() {
            @Override
            public void setGoodYeData(List<GoodYeParent> parents) {
                adapter.setGoodYeParents(parents);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void updateListView() {
        if (lv_list != null) {
            DATA_OBTAIN_TYPE = DATA_OBTAIN_ONREFRESH;
            lv_list.setCacheTime(cacheTime);
            list_empty.setEmptyType(1);
            lv_list.startRefresh();
        }
    }


    /**
     * @param orderts       下拉刷新，类型=0   上拉加载更多，类型=上一条json的返回的
     * @param cacheType 访问接口的方式
     */
    private void getPicsData(String orderts, final int cacheType) {
        if (!TextUtils.isEmpty(gameCode)) {

            // Kept in fields so that handlerSuccessData can read the cache time of this same
            // request when the result comes from cache.
            request = RequestBuilder.getPicsListRequest(gameCode, orderts, pageSize);
            rm = RequestManager.getInstance(this);
            rm.requestData(request, new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    handlerSuccessData(content, false);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    TestUtils.logI("失败： error"+error+", errMsg:"+errMsg);
                    UIHelper.toast(PicsActivity.this, error);

                    // Maps the current mode to the matching failure code; with the starting value
                    // 1000 no message is sent.
                    switch (DATA_OBTAIN_TYPE) {
                        case DATA_OBTAIN_NORMAL:
                            handler.sendEmptyMessage(DATA_FAILURE);
                            break;
                        case DATA_OBTAIN_ONLOADMORE:
                            handler.sendEmptyMessage(ON_LOADMORE_FAILURE);
                            break;
                        case DATA_OBTAIN_ONREFRESH:
                            handler.sendEmptyMessage(ON_REFRESH_FAILURE);
                            break;
                    }
                }

                @Override
                public void onCacheLoaded(String content) {
                    // Cache hits go through the same parsing path, flagged as cached so a refresh
                    // shows the cache time.
                    handlerSuccessData(content, true);
                }

            }, cacheType);
            // The cache time is shown right after the request is issued, before any result
            // arrives.
            long cacheTime = rm.getCacheTime(request);
            lv_list.setCacheTime(cacheTime);
        } else {
            ToastUtil.showMessageText(this, "获取图集Id失败");
            finish();
        }

    }


    private void handlerSuccessData(String content, boolean isFromCache) {
        // Null content clears picBean. The initial load reports DATA_SUCCESS and the handler then
        // leaves the list untouched; refresh and load-more report failure so their indicators stop.
        if (content == null) {
            picBean = null;
            switch (DATA_OBTAIN_TYPE) {
                case DATA_OBTAIN_ONLOADMORE:
                    handler.sendEmptyMessage(ON_LOADMORE_FAILURE);
                    break;
                case DATA_OBTAIN_ONREFRESH:
                    handler.sendEmptyMessage(ON_REFRESH_FAILURE);
                    break;
                default:
                    handler.sendEmptyMessage(DATA_SUCCESS);
                    break;
            }
        } else {
            TestUtils.logI(content);

            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON; valid JSON is mapped onto
            // PicsBaseBean, and picBean takes its result.
            PicsBaseBean picsBaseBean = gson.fromJson(content, PicsBaseBean.class);
            picBean = picsBaseBean.getResult();


            switch (DATA_OBTAIN_TYPE) {
                case DATA_OBTAIN_NORMAL:
                    handler.sendEmptyMessage(DATA_SUCCESS);
                    break;
                case DATA_OBTAIN_ONLOADMORE:
                    handler.sendEmptyMessage(ON_LOADMORE_SUCCESS);
                    break;
                case DATA_OBTAIN_ONREFRESH:
                    // Lets the next firstLoad insert the placeholder rows into the fresh list.
                    firstState = true;
                    // A cached refresh shows that cache entry's time, and a network refresh
                    // records the current time as the last successful refresh.
                    if (isFromCache) {
                        long cacheTime = rm.getCacheTime(request);
                        lv_list.setCacheTime(cacheTime);
                    } else {
                        //刷新成功
                        lv_list.setSuccRefreshTime(System.currentTimeMillis());
                    }
                    handler.sendEmptyMessage(ON_REFRESH_SUCCESS);
                    break;
            }
        }
    }

    /**
     * Each callback sets the mode before starting the request so the later callbacks send the
     * matching handler code; only the view with id lv_list is handled.
     */
    private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh(XListView xListView) {
            switch (xListView.getId()) {
                case R.id.lv_list:
                    DATA_OBTAIN_TYPE = DATA_OBTAIN_ONREFRESH;
                    onRefreshData();
                    break;
            }
        }

        @Override
        public void onLoadMore(XListView xListView) {
            switch (xListView.getId()) {
                case R.id.lv_list:
                    DATA_OBTAIN_TYPE = DATA_OBTAIN_ONLOADMORE;
                    onLoadMoreData();
                    break;
            }
        }
    };

    private void onLoadMoreData() {
        // The last item's orderts is the cursor; for example, if the last item has orderts "X",
        // the next page is requested from "X". With no picBean or "more" at 0, no request is made
        // and load-more is turned off.
        if (picBean != null && Integer.valueOf(picBean.getMore()) > 0) {
            getPicsData(picsList.get((picsList.size() - 1)).getOrderts(), RequestManager.CACHE_TYPE_NORMAL);
        } else {
            lv_list.setPullLoadEnable(false);
        }
    }

    private void onRefreshData() {
        // A refresh asks for page "0" with no cache and requests the ad group again.
        getPicsData("0", RequestManager.CACHE_TYPE_NOCACHE);
        loadAD();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the base class handling of the back press.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlist_empty:
                // A tap on the empty view starts a refresh, which reaches onRefresh through the
                // listener.
                lv_list.startRefresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page-start event with no extra detail each time the activity resumes.
        EventReporter2.onPageStart(this,"图片列表页",null);
    }
}
