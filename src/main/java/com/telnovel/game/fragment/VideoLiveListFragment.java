/*
 * Shows a paged list of live-video entries with pull-to-refresh, load-more and one ad entry
 * spliced in at index 1. onCreateView builds the list and calls onPageResume, whose loadListData
 * requests the ad group and starts a list refresh. The refresh listener sends the first-page
 * request, and load-more sends the request for the page held in the page field. Network callbacks
 * parse the response and post a message to the handler, which applies the result to the adapter.
 * Callbacks from an older request are ignored because only the listener stored in
 * lastRequestDataLoadListener may deliver results. Request types 0, 2 and 8 fetch by gameCode; all
 * other types fetch by sectionId.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.VideoLiveListAdapter;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.VideoLiveChannelInfo;
import com.telnovel.game.bean.VideoLiveListInfo;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveListParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表项
 * 
 */
public class VideoLiveListFragment extends AbsPageListFragment {

    private static final String TAG = "VideoLiveListFragment";
    /**
     * 1000 * 20 ms, that is 20 000 ms or 20 seconds.
     */
    private static final long cacheOutTime = 1000 * 20;

    /**
     * Static, so the value is shared by every instance; each onCreate sets it to true.
     */
    public static boolean isFirstEnter = false;

    /**
     * Message codes for the handler: the REFRESH codes carry first-page results and the LOAD codes
     * carry load-more results.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_DATA_LOAD_SUCCESS = 3;
    private static final int MSG_DATA_LOAD_FAIL = 4;
    // 刷新界面
    private static final int MSG_REFRESH = 5;

    /**
     * Argument keys: the request type is read as an int with default 10, and the header key
     * carries a serialized VideoLiveChannelInfo object rather than a bare id.
     */
    public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
    public static final String FGMT_ARG_HEADER_ID = "fgmt_arg_header_id";
    private static final int RQE_CACHE_TIME = 20;

    protected XListView lvliveList;
    private VideoLiveListAdapter adapterVideoLive;

    private NormalEmptyView vEmptyView;
    private String lastLiveChannel = null;

    /** 子栏目ID. */
    protected long sectionId = -1;
    public String channelTitle = null;
    /**
     * Time in ms of the last applied result, taken from the clock on a network success or from
     * getCacheTime on a cache load, and passed to the list for display.
     */
    private long cacheTime = 0;

    /** 下一次加载更多时请求的页码. */
    private int page = 2;
    /**
     * Page size sent with every request and used to decide whether more rows remain.
     */
    private int listSize = 20;
    /** 最新请求总共的数据量. */
    private int liveTotal = 0;
    /** 对于加载按钮控制进度条可见性. */
    private boolean loadEnable = false;

    private ArrayList<VideoLiveChannelInfo> liveChannelList;
    /**
     * Backing list for the adapter: a refresh replaces it with the parsed list, load-more appends
     * to it, and the ad entry may sit at index 1.
     */
    private ArrayList<GameLiveDetailInfo> liveDetailList;
    /**
     * Each new refresh or load-more request overwrites this, so a callback compares itself with it
     * and drops its result when a newer request has started. Refresh and load-more share it, so
     * starting either discards the pending result of the other.
     */
    private RequestManager.DataLoadListener lastRequestDataLoadListener;
    private VideoLiveChannelInfo mVideoLiveChannelInfo;

    private String gameCode = "";
    private int requestType;

    /**
     * When true, the next non-empty refresh scrolls to the top and clears the flag. loadListData
     * sets it to true; the refresh listener and the scroll both set it to false.
     */
    private boolean isSwitchedNewTab = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Without arguments the channel is null, sectionId stays -1 and the title becomes empty.
        mVideoLiveChannelInfo = arguments == null ? null
                : (VideoLiveChannelInfo) arguments.getSerializable(FGMT_ARG_HEADER_ID);

        if (mVideoLiveChannelInfo != null) {
            sectionId = Long.valueOf(mVideoLiveChannelInfo.getHeaderId());
            channelTitle = mVideoLiveChannelInfo.getHeaderTitle();
        } else {
            channelTitle = "";
        }

        // 10 is the default; it is outside 0, 2 and 8, so the general list request is used.
        requestType = arguments == null ? 10 : arguments.getInt(FGMT_ARG_REQUEST_TYPE, 10);
        // Bundle.getString returns null for a missing key, so gameCode is "" only when there are
        // no arguments at all.
        gameCode = arguments == null ? "" : arguments.getString("game_code");
        liveDetailList = new ArrayList<GameLiveDetailInfo>();

        // The adapter starts on an empty list and later receives each new list through setData.
        adapterVideoLive = new VideoLiveListAdapter(getActivity(), liveDetailList);
        liveChannelList = new ArrayList<VideoLiveChannelInfo>();
        isFirstEnter = true;
    }

    /**
     * Created with the looper of the thread that constructs the fragment; response callbacks send
     * messages here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REFRESH:
                adapterVideoLive.notifyDataSetChanged();
                break;
            case MSG_DATA_REFRESH_SUCCESS:
                lvliveList.stopRefresh();
                lvliveList.setPullLoadEnable(loadEnable);
                // The list carried in the message becomes the backing list. A null or empty list
                // shows empty type 5, and any other list resets paging to 2.
                liveDetailList = (ArrayList<GameLiveDetailInfo>) msg.obj;
                adapterVideoLive.setData(liveDetailList);
                if (liveDetailList == null || liveDetailList.size() == 0) {
                    updateEmptyViewType(5);
                } else {
                    page = 2;
                }
                adapterVideoLive.notifyDataSetChanged();

                // Scrolls to the top only once after a tab switch, and only when the adapter has
                // at least one row.
                if (isSwitchedNewTab && adapterVideoLive.getCount() > 0) {
                    lvliveList.setSelection(0);
                    isSwitchedNewTab = false;
                }

                break;
            case MSG_DATA_REFRESH_FAIL:
                lvliveList.stopRefresh();
                // Shows empty type 2 and leaves the current list data as it is.
                updateEmptyViewType(2);
                adapterVideoLive.notifyDataSetChanged();
                break;
            case MSG_DATA_LOAD_SUCCESS:
                // The new rows were already appended in onLoadMoreSucc. Example: after a refresh
                // page is 2, load-more requests page 2, and on success page becomes 3.
                page++;
                lvliveList.stopLoadMore();
                lvliveList.setPullLoadEnable(loadEnable);
                adapterVideoLive.setData(liveDetailList);
                adapterVideoLive.notifyDataSetChanged();
                break;
            case MSG_DATA_LOAD_FAIL:
                lvliveList.stopLoadMore();
                // arg1 2 comes from onLoadMoreSucc for an unparsable or empty page, and arg1 1
                // comes from a network failure; only the first case reapplies loadEnable.
                if (msg.arg1 == 2) {
                    lvliveList.setPullLoadEnable(loadEnable);
                }
                break;
            default:
                break;
            }
        }
    };
    private GameLiveDetailInfo liveInfoGoodYe;
    public VideoLiveListActivity.LiveTitleListener mlLiveTitleListener;

    /**
     * Requests the ad group network-first. The callback drops any earlier ad entry, then builds a
     * new entry for each ad with the matching position name and inserts it at index 1 of the
     * current list.
     */
    public void requestAD() {
        // 直播列表广告位
        AdvertisingManager2.requestAdGroup("GameLive_AD_Group", mContext, RequestManager.CACHE_TYPE_NETWORK_FIRST,
                new AdvertisingManager2.AdDataCallBack() {
                    @Override
                    public void setGoodYeData(List<GoodYeParent> mGoodYeData) {
                        super.setGoodYeData(mGoodYeData);
                        // Removes the previous ad entry and reposts the list so the old ad is gone
                        // before a new one is built. The field is cleared so onRefreshSucc does
                        // not reinsert it if no matching ad arrives.
                        if (liveDetailList != null && liveInfoGoodYe != null) {
                            if (liveDetailList.contains(liveInfoGoodYe)) {
                                liveDetailList.remove(liveInfoGoodYe);
                                handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
                            }
                            liveInfoGoodYe = null;
                        }
                        for (int i = 0; i < mGoodYeData.size(); i++) {
                            GoodYe mGoodYe = mGoodYeData.get(i).getGoodYe();
                            if (mGoodYe.getAdPositionName() != null && mGoodYe.getAdPositionName().equals("live_banner_AD_0022")) {
                                GoodYeCustomInfo mGoodYeCustomInfo = mGoodYe.getCustom();
                                liveInfoGoodYe = new GameLiveDetailInfo();
                                liveInfoGoodYe.setAD(true);
                                // The ad URL serves as both the room id and the image of the ad
                                // entry.
                                liveInfoGoodYe.setLiveRoomId(mGoodYeCustomInfo.getAd_url());
                                liveInfoGoodYe.setLiveTitle(mGoodYeCustomInfo.getAd_title());
                                liveInfoGoodYe.setNormalImg(mGoodYeCustomInfo.getAd_url());
                                liveInfoGoodYe.setGoodYe(mGoodYe);
                                liveInfoGoodYe.setChannelTitle(channelTitle);

                                // add(1, ...) throws IndexOutOfBoundsException on an empty list,
                                // hence the size check; with exactly one item, index 1 equals the
                                // size and the ad is appended at the end.
                                if (liveDetailList != null && liveDetailList.size() > 0 && liveInfoGoodYe != null) {
                                    if (liveDetailList.contains(liveInfoGoodYe)) {
                                        liveDetailList.remove(liveInfoGoodYe);
                                    }

                                    liveDetailList.add(1, liveInfoGoodYe);
                                    handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
                                }
                            }
                        }
                    }

                });
    }

    /**
     * 视频页切换直播标题时调用
     */
    public void setLiveTitleListener(VideoLiveListActivity.LiveTitleListener mlLiveTitleListener) {
        this.mlLiveTitleListener = mlLiveTitleListener;
    }

    private void clearListData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_live_list, null);

        initView(view);
        initSubHeader();
        clearListData();
        // Called after initView, so lvliveList is set and onPageResume starts the first load;
        // before that it would do nothing.
        onPageResume();
        return view;
    }

    protected void initSubHeader() {

    }

    private void initView(View view) {
        vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
        // Starts as type 3; failures switch it to type 2 and empty results to type 5.
        vEmptyView.setEmptyType(3);
        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries: it reruns the header setup and starts a refresh.
                if (lvliveList != null) {
                    initSubHeader();
                    lvliveList.startRefresh();
                }
            }
        });

        lvliveList = (XListView) view.findViewById(R.id.listview_live_video);
        lvliveList.setPullRefreshEnable(true);
        // Pull-to-load starts disabled because loadEnable stays false until a response reports
        // more rows than one page.
        lvliveList.setPullLoadEnable(loadEnable);
        lvliveList.setScrollable(true);
        lvliveList.setXListViewListener(new XListViewRefreshListener());
        lvliveList.setAdapter(adapterVideoLive);

        lvliveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final int headerCount = lvliveList.getHeaderViewsCount();
                // position counts header views, so they are subtracted. Example: with one header,
                // position 3 maps to list index 2.
                final int clickPosition = position - headerCount;

                if (clickPosition < 0 || liveDetailList == null || clickPosition >= liveDetailList.size()) {
                    return;
                }
                // Index 1 holding a GoodYe is the ad slot. It opens the ad through PageCtrl with a
                // statistics id whose prefix depends on the request-type group; any other row
                // opens the live page.
                if (clickPosition == 1 && liveDetailList.get(clickPosition).getGoodYe() != null) {
                    // 请求类型 0、2、8 为攻略直播列表
                    if (requestType == 2 || requestType == 0 || requestType == 8) {

                        liveDetailList.get(clickPosition).getGoodYe().setStatisticsId("\u76f4\u64ad/" + channelTitle + "/\u5217\u8868\u5e7f\u544a2\u4f4d");
                    } else {

                        liveDetailList.get(clickPosition).getGoodYe().setStatisticsId("\u5934\u6761/\u76f4\u64ad/" + channelTitle + "/\u5217\u8868\u5e7f\u544a2\u4f4d");
                    }
                    PageCtrl.advertisingSkip(mContext, liveDetailList.get(clickPosition).getGoodYe());
                } else {

                    livePlay(liveDetailList.get(clickPosition));

                }

                // Only the first ten rows are reported. The BI event is sent only for types
                // outside 0, 2 and 8, while TalkingData is sent for all types.
                if (clickPosition < 10) {
                    if (requestType == 2 || requestType == 0 || requestType == 8) {

                    } else {
                        // BI统计
                        BIStatistics.setEvent("Top10-\u76f4\u64ad" + channelTitle + "\u5217\u8868", "\u5177\u4f53\u4f4d\u7f6e", "\u7b2c" + (clickPosition + 1) + "\u4f4d");
                    }
                    // talkingData统计
                    StatisticalDataUtil.setTalkingData("\u89c6\u9891-\u76f4\u64adtop\u4f4d\u7f6e", "\u89c6\u9891-\u76f4\u64ad-" + channelTitle + "\u5217\u8868\u4f4d\u7f6etop10", "\u5217\u8868-\u4f4d\u7f6e" + (clickPosition + 1), "\u5217\u8868-\u4f4d\u7f6e"
                            + (clickPosition + 1));

                }

            }

        });
        lvliveList.setEmptyView(vEmptyView);
    }

    /**
     * Records a click event with the room name, then opens the live page with the whole list and
     * the request type; the return value is always false.
     */
    private Boolean livePlay(GameLiveDetailInfo liveInfo) {
        BIStatistics.setEvent("\u89c6\u9891\u5217\u8868\u89c6\u9891\u70b9\u51fb-\u76f4\u64ad", "\u5177\u4f53\u89c6\u9891", liveInfo.getLiveRoomName());
        PageCtrl.startGameLivePage(mContext, liveInfo, liveDetailList, requestType);

        if (mVideoLiveChannelInfo != null) {
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateEmptyViewType(int type) {

        vEmptyView.setEmptyType(type);
    }

    /**
     * Fetches the ad and starts a list refresh; the flag is set afterwards so the resulting list
     * scrolls to the top.
     */
    private void loadListData() {

        requestAD();
        lvliveList.startRefresh();
        isSwitchedNewTab = true;

    }

    /**
     * Always requests page "1" with listSize rows, keyed by gameCode for types 0, 2 and 8 and by
     * sectionId for all other types.
     */
    private void sendRequest2RefreshList() {
        L.e(TAG, "\u8bf7\u6c42\u5217\u8868:" + "sectionId=" + sectionId);
        RequestManager.Request request;
        if (requestType == 2 || requestType == 0 || requestType == 8) {
            request = RequestBuilder.getStrategyVideoLiveListRequest(gameCode, "1", "" + listSize);

        } else {
            request = RequestBuilder.getVideoLiveListRequest("1", "" + listSize, "" + sectionId);
        }
        lastRequestDataLoadListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int status, String content) {
                L.e(TAG, "onSuccess" + this);
                if (this == lastRequestDataLoadListener) {
                    // A network result is stamped with the current time; the cache branch below
                    // takes its time from getCacheTime instead.
                    cacheTime = System.currentTimeMillis();
                    lvliveList.setSuccRefreshTime(cacheTime);
                    onRefreshSucc(content, this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (this == lastRequestDataLoadListener) {
                    // The empty type is set here and again by the handler for
                    // MSG_DATA_REFRESH_FAIL.
                    updateEmptyViewType(2);
                    handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
                    if (getActivity() != null) {
                        UIHelper.toast(getActivity(), error);
                    }

                    L.e("\u62c9\u53d6\u76f4\u64ad\u6570\u636e\u5931\u8d25!!!" + ",EMPTY_TYPE_ERROR" + this);

                }
            }

            @Override
            public void onCacheLoaded(String content) {
                L.e(TAG, "onCacheLoaded" + this);
                if (this == lastRequestDataLoadListener) {
                    cacheTime = getCacheTime();
                    lvliveList.setCacheTime(cacheTime);
                    onRefreshSucc(content, this);
                }
            }
        };
        RequestManager.getInstance(getActivity()).requestData(request, lastRequestDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);

    }

    /**
     * An unparsable response clears the list and posts it as a successful empty refresh, which
     * shows empty type 5. Otherwise the parsed list replaces the backing list.
     */
    private void onRefreshSucc(String content, RequestManager.DataLoadListener dataLoadListener) {
        L.e(TAG, "onRefreshSucc");
        VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo(content);
        if (mVideoLiveListInfo == null) {
            if (liveDetailList != null) {
                liveDetailList.clear();
            }
            handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
        } else {
            liveTotal = Integer.valueOf(mVideoLiveListInfo.getRowCount());
            // Example: rowCount 45 with listSize 20 gives 45 > 20, so load-more is enabled.
            loadEnable = liveTotal > listSize;
            liveDetailList = mVideoLiveListInfo.getDataList();
            // The game name of the first entry is pushed to the title listener, if one is set.
            if (liveDetailList != null && liveDetailList.size() > 0 && mlLiveTitleListener != null) {
                String title = liveDetailList.get(0).getGameName();
                mlLiveTitleListener.updateLiveTitle(title);
            }

            // The parsed list never holds the ad entry, so the ad fetched earlier is reinserted at
            // index 1 of any non-empty list.
            if (liveDetailList != null && liveDetailList.size() > 0 && liveInfoGoodYe != null) {
                if (liveDetailList.contains(liveInfoGoodYe)) {
                    liveDetailList.remove(liveInfoGoodYe);
                }
                liveDetailList.add(1, liveInfoGoodYe);
            }

            handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
        }

    }

    /**
     * Same request split as a refresh, but for the page held in page.
     */
    private void sendRequest2LoadMore() {
        RequestManager.Request request;
        if (requestType == 2 || requestType == 0 || requestType == 8) {
            request = RequestBuilder.getStrategyVideoLiveListRequest(gameCode, "" + page, "" + listSize);

        } else {
            request = RequestBuilder.getVideoLiveListRequest("" + page, "" + listSize, "" + sectionId);
        }
        lastRequestDataLoadListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int status, String content) {
                if (this == lastRequestDataLoadListener) {
                    onLoadMoreSucc(content, this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

                if (this == lastRequestDataLoadListener) {
                    handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
                    if (getActivity() != null) {
                        UIHelper.toast(getActivity(), error);
                    }
                }
            }

            @Override
            public void onCacheLoaded(String content) {
                if (this == lastRequestDataLoadListener) {
                    onLoadMoreSucc(content, this);
                }
            }

        };
        RequestManager.getInstance(getActivity()).requestData(request, lastRequestDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);

    }

    /**
     * page has not been incremented yet, so the check covers rows up to this page. Example: total
     * 45 and page 2 gives 45 > 40, so load-more stays enabled; page 3 gives 45 > 60, so it is
     * disabled.
     */
    private void onLoadMoreSucc(String content, RequestManager.DataLoadListener dataLoadListener) {
        L.d("onLoadMoreSucc:" + content);
        VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo(content);
        if (mVideoLiveListInfo == null) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
        } else {
            liveTotal = Integer.valueOf(mVideoLiveListInfo.getRowCount());
            loadEnable = liveTotal > page * listSize;
            ArrayList<GameLiveDetailInfo> result = mVideoLiveListInfo.getDataList();
            if (result == null || result.size() == 0) {
                handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
            } else {
                // Drops rows already in the list (by equals) so overlapping pages do not duplicate
                // entries, then appends the rest to the backing list.
                result.removeAll(liveDetailList);
                liveDetailList.addAll(result);
                handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
            }
        }
    }

    @Override
    public void onDestroyView() {
        L.i(TAG, "onDestroyView");
        // Detaches the adapter from the list when the view is destroyed.
        lvliveList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        // Returns the channel passed in the arguments, or the one set by updateListUI; it may be
        // null.
        return mVideoLiveChannelInfo;
    }

    @Override
    public void onPageResume() {
        L.e(TAG, "video live list fragment--onPageResume");
        if (lvliveList != null) {
            L.e(TAG, "video live list fragment--onPageResume loaddata");
            loadListData();
            lvliveList.setCacheTime(cacheTime);
        }
    }

    /**
     * Switches to another channel and reloads. channel must be non-null; the request type and
     * gameCode are left unchanged.
     */
    protected void updateListUI(VideoLiveChannelInfo channel) {
        mVideoLiveChannelInfo = channel;
        sectionId = Long.valueOf(mVideoLiveChannelInfo.getHeaderId());
        channelTitle = mVideoLiveChannelInfo.getHeaderTitle();
        onPageResume();
    }

    /**
     * Pull-down refetches the ad and the first page; pull-up fetches the next page.
     */
    private class XListViewRefreshListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh(XListView xlistview) {
            requestAD();
            // A refresh started here does not scroll to the top; only loadListData sets the flag
            // again.
            isSwitchedNewTab = false;
            sendRequest2RefreshList();

        }

        @Override
        public void onLoadMore(XListView xlistview) {
            sendRequest2LoadMore();
        }

    }

}
