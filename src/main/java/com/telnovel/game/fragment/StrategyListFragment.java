/*
 * Shows one tab of game strategy articles, chosen by three integers read from the fragment
 * arguments: a game kind, a list category, and an API kind that picks between the category lists
 * and keyword search. A pull-to-refresh, a tap on the empty view or a search calls loadData, whose
 * listener parses the response on TabContentFragment.POOL and posts MSG_REFRESH_SUCC or
 * MSG_REFRESH_FAIL to the handler, where the views are updated. A successful load then starts
 * follow-up requests for subscriber counts, related info, gifts and banner ads; each one edits
 * strategyList or headerImageInfos and posts its own message so the adapter redraws. For the
 * TYPE_CMD category a rotating banner shows headerImageInfos, and a dismissible tip bubble is
 * placed over a button in a visible row.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.StrategyListAdapter;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.FastScrollBar;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 攻略列表页面
 * 
 */
public class StrategyListFragment extends FlippingHeaderFragment implements View.OnClickListener, Searchable {

    /**
     * The constants form separate families that reuse values: TYPE_STRATEGY, TYPE_CMD and
     * TYPE_SYOU are all 1, and TYPE_RANK, TYPE_SEARCH and TYPE_DYOU are all 2, so a comparison
     * against any of them matches every field holding that number; mType takes the game-kind
     * values, mCategory the list-category values and mApiType either TYPE_CMD or TYPE_SEARCH.
     */
    private static final String TAG = "StrategyListFragment";
    /** 推荐攻略 */
    public static final int TYPE_STRATEGY = 1;
    /** 排行攻略 */
    public static final int TYPE_RANK = 2;
    /** 最全攻略 */
    public static final int TYPE_ALL = 3;
    /** 游戏中心--关联的攻略列表 */
    public static final int TYPE_CMD = 1;
    /** 大搜索--搜索出来的攻略列表 */
    public static final int TYPE_SEARCH = 2;
    /** 最强攻略 */
    public static final int TYPE_ZQSTRATEGY = 4;

    /** GAME-SYOU：手游 */
    public static final int TYPE_SYOU = 1;
    /** GAME-DYOU：端游 */
    public static final int TYPE_DYOU = 2;

    /** 攻略列表数据 */
    private List<Strategy> strategyList = new ArrayList<Strategy>();
    /** 轮播图列表数据 */
    private List<HeaderImageInfo> headerImageInfos = new ArrayList<HeaderImageInfo>();

    /**
     * Game kind, compared with TYPE_SYOU and TYPE_DYOU; its default of 1 equals TYPE_SYOU, so a
     * search fragment, whose arguments leave out MTYPE, takes the TYPE_SYOU paths in
     * requestGiftData, the ad labels and the banner statistics.
     */
    private int mType = TYPE_STRATEGY; // 默认为TYPE_STRATEGY，具体值由bulder设置
    /**
     * List category; it picks the request in loadData, decides whether the banner header and the
     * pinyin fast-scroll bar are used, and chooses the tip text in showTips. A search fragment
     * keeps the default 1, which is TYPE_CMD.
     */
    private int mCategory = TYPE_CMD; // 默认为TYPE_CMD，具体值由bulder设置
    /**
     * TYPE_SEARCH sends loadData to the keyword search request, and TYPE_CMD to the category
     * requests.
     */
    private int mApiType = TYPE_CMD; // 默认为TYPE_CMD，具体值由bulder设置

    /**
     * Set from the parsed "total" value on each load that returns at least one strategy; a load
     * with no strategies keeps the previous value.
     */
    private int count = 0;
    // 页
    private int page = 1;
    // 每页多少条
    private int size = 1000; 
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment; parse results from pool threads reach the views only through this
     * handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before initViews has assigned the list are dropped.
            if (lv_list == null) {
                return;
            }
            switch (msg.what) {
                // Result of loadData's parse: strategyList and headerImageInfos were already
                // refilled on the pool thread, and msg.obj is "cache" when the content came from
                // the cache callback.
                case MSG_REFRESH_SUCC:
                    lv_list.stopRefresh();
                    if (adapter != null) {
                        // Only the TYPE_ALL category passes the fast-scroll bar to the adapter for
                        // pinyin sections, and the bar is shown only when there is at least one
                        // entry; every other category gets plain data and the bar is hidden.
                        if (mCategory == TYPE_ALL) {
                            adapter.setPinyinDate(strategyList, mFastScrollBar);
                            if (strategyList != null && strategyList.size() > 0) {
                                showFastScroll(true);
                            }
                        } else {
                            adapter.setDate(strategyList);
                            showFastScroll(false);
                        }

                        // Rebuilds or hides the banner from the headerImageInfos the parse just
                        // set; loadGoodYeAd below may add ads to that list and rebuild it again.
                        updateHeadView();
                        if (strategyList != null && strategyList.size() > 0) {
                            // One game code per strategy, in list order; these are the keys that
                            // parserOrderCount later looks up in the response.
                            List<String> gameCodes = new ArrayList<String>();
                            for (Strategy strategy : strategyList) {
                                gameCodes.add(strategy.getGamecode());
                            }
                            // Three follow-up requests start in this order, and each stores its
                            // listener in dataloadListner; requestGiftData assigns last, so its
                            // results pass the dataloadListner == this check unless a later
                            // request reassigns the field first.
                            requestStrategySubCount(gameCodes);
                            requestgetStrategyRelativeInfoRequest(1);
                            requestGiftData();
                        } else {
                            // An empty result shows empty type 3, and no follow-up requests are
                            // made.
                            emptyView.setEmptyType(3);
                            adapter.notifyDataSetChanged();
                        }

                        // Only network results, which leave msg.obj null, update the stored cache
                        // time and the list's last-refresh stamp; cache results leave both alone.
                        if (strategyList != null && msg.obj == null) {
                            cacheTime = System.currentTimeMillis();
                            lv_list.setSuccRefreshTime(cacheTime);
                        }
                        // Ad loading and the one-second delayed redraw run after every successful
                        // parse, including a parse that returned no strategies.
                        loadGoodYeAd();
                        sendMsgRefreshList();
                    }
                    break;

                // Empty type 2 marks a failure; the follow-up requests post this same message from
                // their onFailure, so a failed gift or related-info request also shows this state.
                case MSG_REFRESH_FAIL:
                    emptyView.setEmptyType(2);
                    lv_list.stopRefresh();
                    adapter.notifyDataSetChanged();
                    break;
                // Posted after related info was merged on the pool thread into a new list that
                // replaced strategyList; the adapter is handed the new reference before it
                // redraws.
                case MSG_REFRESH_LIVE_SUCC:
                    adapter.setDate(strategyList);
                    adapter.notifyDataSetChanged();
                    sendMsgRefreshList();
                    break;
                // Posted after gift flags were merged into a new list that replaced strategyList;
                // the adapter is rebound to that list.
                case MSG_REFRESH_GIFT_SUCC:
                    adapter.setDate(strategyList);
                    adapter.notifyDataSetChanged();
                    sendMsgRefreshList();
                    break;
                // Posted by the ad callback after ads were put into headerImageInfos, so the
                // banner is rebuilt with them.
                case MSG_REFRESH_HEAD_SUCC:
                    updateHeadView();
                    adapter.notifyDataSetChanged();
                    break;
                // parserOrderCount already wrote the counts into the Strategy objects the adapter
                // holds, so a redraw is enough.
                case MSG_REFRESH_STRATEGRY_SUB_COUNT:

                    adapter.notifyDataSetChanged();
                    break;
                // Plain redraw, posted one second after the other updates by sendMsgRefreshList.
                case MSG_REFRESH:
                	if(adapter != null){
                		adapter.notifyDataSetChanged();
                	}
                	break;
                default:
                    break;
            }

        }

		// Each call queues one more delayed MSG_REFRESH, so several quick updates lead to several
		// redraws a second later.
		public void sendMsgRefreshList() {
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
		}

        // Only the TYPE_CMD category has a banner; for other categories, or when headerImageInfos
        // is null, the header is left as it is.
        private void updateHeadView() {
            if (mCategory == TYPE_CMD && headerImageInfos != null) {

                // A non-empty list replaces the header views from scratch; an empty one hides the
                // header and marks the list as having no headers, which showTips reads through
                // isShowHeaders when it places the tip.
                if (headerImageInfos.size() > 0) {
                    showHeadView();
                    removeHeaderViews();
                    setHeaderViews(headerImageInfos);
                    lv_list.setShowHeaders(true);
                } else {
                    headerImageInfos.clear();
                    hideHeadView();
                    removeHeaderViews();
                    lv_list.setShowHeaders(false);
                }
            }
        }

    };
    /** 文章列表Adapter */
    private StrategyListAdapter adapter;

    /** 加载文章请求的回调监听器 */
    private RequestManager.DataLoadListener dataloadListner;

    /** 当前攻略列表请求的回调监听器 */
    private RequestManager.DataLoadListener strategyLoadListner;

    /** 下拉刷新的列表控件 */
    private XListView lv_list;

    /** 无数据图片 */
    private NormalEmptyView emptyView;

    /** 缓存时间 */
    private long cacheTime;

    /**
     * Root view inflated in onCreateView; initViews looks up every child view through it.
     */
    private View v;

    // 子栏目订阅tips
    private LinearLayout tipsLl;

    /** 排序条 */
    private FastScrollBar mFastScrollBar;

    /**
     * Argument keys read in init and filled by the create* factories below.
     */
    public static final String MTYPE = "MTYPE";
    public static final String MCATEGORY = "MCATEGORY";
    public static final String MAPITYPE = "MAPITYPE";
    public static final String MSEARCH = "MSEARCH";

    /**
     * Handler message codes; loadData posts MSG_REFRESH_SUCC and MSG_REFRESH_FAIL, the follow-up
     * requests post their own codes and also MSG_REFRESH_FAIL, and the ad callback posts
     * MSG_REFRESH_HEAD_SUCC.
     */
    private final int MSG_REFRESH_SUCC = 0;
    private final int MSG_REFRESH_FAIL = 1;
    private final int MSG_REFRESH_LIVE_SUCC = 2;
    private final int MSG_REFRESH_GIFT_SUCC = 3;

    private final int MSG_REFRESH_HEAD_SUCC = 4;
    private final int MSG_REFRESH_STRATEGRY_SUB_COUNT = 5;
    // 只刷新adapter
    private final int MSG_REFRESH = 6;
    public static List<String> cmdStrategyList = new ArrayList<String>();
    /**
     * Search term for TYPE_SEARCH; init overwrites it with the MSEARCH argument, which
     * Bundle.getString returns as null when the key is absent, and onSearch replaces it later.
     */
    private String keyword = "";
    /**
     * Subscribed game codes read from the local database in initData; the TYPE_CMD category
     * request is built from them.
     */
    private List<String> gameList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is created once per fragment instance, so a later onCreateView reuses it,
        // and onDestroy releases it.
        super.onCreate(savedInstanceState);
        adapter = new StrategyListAdapter(mContext);
        L.i(TAG, "onCreate!!!");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        v = inflater.inflate(R.layout.fragment_strategy_list, container, false);
        // init has to run before the view is returned, because it looks up children of v and
        // starts the first refresh.
        init();
        return v;
    }
    @Override
    public void onDestroy() {
        // The adapter is torn down with the fragment rather than with its view, matching its
        // creation in onCreate.
        super.onDestroy();
        if(adapter!=null){
            adapter.onDestroy();
        }
    }
    private void init() {
        // The arguments are read first because initViews and initData branch on mType, mCategory
        // and mApiType; without a Bundle every field falls back to its default.
        final Bundle args = getArguments();
        mType = args == null ? TYPE_STRATEGY : args.getInt(MTYPE, TYPE_STRATEGY);
        // 默认攻略：推荐攻略
        mCategory = args == null ? TYPE_CMD : args.getInt(MCATEGORY, TYPE_CMD);
        mApiType = args == null ? TYPE_CMD : args.getInt(MAPITYPE, TYPE_CMD);

        keyword = args == null ? "" : args.getString(MSEARCH);

        // The order matters: initViews assigns lv_list and emptyView, and initData and
        // initListener both use them.
        initViews();
        initData();
        initListener();
    }
    private void initViews() {
        lv_list = (XListView) v.findViewById(R.id.lv_list);
        tipsLl = (LinearLayout) v.findViewById(R.id.ll_tips);
        // Load-more is turned off, since each category request asks for page 1 with up to size
        // entries at once.
        lv_list.setPullLoadEnable(false);
        lv_list.setScrollable(true);
        lv_list.setXListViewListener(xlistener);
        emptyView = (NormalEmptyView) v.findViewById(R.id.xlist_empty);

        // Search tabs show a separate empty-state string.
        if (mApiType == TYPE_SEARCH) {
            emptyView.setEmptyRes(R.string.strategy_empty);
        }

        lv_list.setEmptyView(emptyView);

        mFastScrollBar = (FastScrollBar) v.findViewById(R.id.list_fastscroll);
        // A tapped section jumps to that section's first row; the adapter position is shifted by
        // one before setSelection, whose positions include the list's header rows.
        mFastScrollBar.setSectionListener(new FastScrollBar.SectionListener() {

            @Override
            public void onSectionChanged(int sectionIndex) {
                int index = adapter.getPositionForSection(sectionIndex) + 1;
                L.i(TAG, "sectionIndex:" + sectionIndex + ",index" + index);
                lv_list.setSelection(index);
            }
        });

        // Only the TYPE_CMD category gets the banner header added to the list; updateHeadView
        // fills it once data arrives.
        if (mCategory == TYPE_CMD) {
            addListViewHeader(lv_list);
        }
        L.i(TAG, "mCategory ==" + mCategory);
        setOnHeadViewClickedListener(new OnHeadViewClickedListener() {

            @Override
            public void onClicked(int index) {

                L.d(TAG, " setOnHeadViewClickedListener index = " + index);
                // Negative indexes are ignored; a valid index is used directly as a position in
                // headerImageInfos.
                if (index >= 0) {

                    HeaderImageInfo headerimageinfo = headerImageInfos.get(index);
                    // There are three cases: an inserted ad opens through
                    // PageCtrl.advertisingSkip; type "1" opens the strategy detail screen with the
                    // id under extra "i" and the title under "t"; anything else opens getImageData
                    // as a web link. A missing id or link returns before any statistics are sent.
                    if (headerimageinfo.yeAd != null) {
                        PageCtrl.advertisingSkip(mContext, headerimageinfo.yeAd);
                    } else if (headerimageinfo.getType().equals("1")) {
                        // 攻略跳转

                        Intent intent = new Intent(mContext, StrategyDetailActivity.class);
                        String id = headerimageinfo.getStrategyId();
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        StatisticalDataUtil.setV2Data(headerimageinfo.getTitle(), id,
                                StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, "",
                                "" + mType, "", "", "");

                        intent.putExtra("i", id);
                        intent.putExtra("t", headerimageinfo.getTitle());
                        mContext.startActivity(intent);
                    } else {
                        // 广告跳转
                        String link = headerimageinfo.getImageData();
                        if (TextUtils.isEmpty(link)) {
                            return;
                        }
                        StatisticalDataUtil.setV2Data(headerimageinfo.getTitle(), headerimageinfo.getId(),
                                StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT, StatisticalDataUtil.OperatorType.VIEW,
                                "", "" + mType, "", "", "");
                        PageCtrl.start2WebViewActivity(mContext, link, "CATE_AD", headerimageinfo.getTitle());
                    }
                    // The reported position is index + 2, so a tap on the first banner item, index
                    // 0, is reported as "第2位".
                    String str_position = "" + (index + 2);
                    String title = headerimageinfo.getTitle();
                    Map m = new HashMap();

                    // Other mType values report nothing.
                    if (mType == TYPE_SYOU) { // 手游攻略
                        m.put("头条-攻略-手游-轮播位置", "第" + str_position + "位");
                        BIStatistics.setEvent("Top10-攻略内焦点图手游-" + title, m);
                        StatisticalDataUtil.setTalkingData("攻略-手游top位置", 
                        		"攻略-手游-推荐轮播位置", 
                        		"轮播-位置" + str_position,
                                "轮播-位置" + str_position);

                    } else if (mType == TYPE_DYOU) { // 端游攻略
                        m.put("头条-攻略-端游-轮播位置", "第" + str_position + "位");
                        BIStatistics.setEvent("Top10-攻略内焦点图端游-" + title, m);
                        StatisticalDataUtil.setTalkingData("攻略-端游top位置", 
                        		"攻略-端游-推荐轮播位置", 
                        		"轮播-位置" + str_position,
                        		"轮播-位置" + str_position);
                    }

                }
            }
        });
    }
    /**
     * gameList must be read before the first refresh, because the TYPE_CMD request is built from
     * it; the adapter gets all three type values before it is attached to the list.
     */
    private void initData() {
        gameList = MyDBUtils.getInstance(mContext).getDistinctSubAll();
        adapter.setType(mCategory);
        adapter.setApiType(mApiType);
        adapter.setGameType(mType);
        lv_list.setAdapter(adapter);
        // The observer only logs each data change.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                super.onChanged();
                L.i(TAG, "adapter" + adapter.hashCode() + ",onChanged");
                int header = lv_list.getHeaderViewsCount();
            };
        });
        // Loads go through xlistener.onRefresh, which calls loadData without cache.
        lv_list.startRefresh();

    }

    /**
     * Requests the "StrategyList_AD_Group" ad group network-first. setGoodYeData puts an ad whose
     * position name is "tips_focus_AD_0029" at banner index 0 and one named "tips_focus_AD_0030"
     * at index 2, and records a display statistic for each. Entries with a null GoodYe are
     * skipped.
     */
    private void loadGoodYeAd() {

        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

            @Override
            public void setCmsData(List<CmsAdPositionModel> list) {

            }

            @Override
            public void setGoodYeData(List<GoodYeParent> list) {
                for (GoodYeParent goodYeParent : list) {
                    // The two branches differ only in the statistic label; any mType other than
                    // TYPE_SYOU takes the second one.
                    if(mType == TYPE_SYOU){ //手游攻略
                        if (goodYeParent.getGoodYe() != null
                                && goodYeParent.getGoodYe().getAdPositionName().equals("tips_focus_AD_0029")) {
                            GoodYe yeAd = goodYeParent.getGoodYe();
                            addYeAdIntoBig(HeaderImageInfo.createFromYeAd(yeAd), 0);
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(),
                                    yeAd.getCustom().getAd_title(),
                                    "攻略/手游/推荐/轮播图广告1位",
                                    BIBaseStatistics.ADAction.display);
                        } else if (goodYeParent.getGoodYe() != null
                                && goodYeParent.getGoodYe().getAdPositionName().equals("tips_focus_AD_0030")) {
                            GoodYe yeAd = goodYeParent.getGoodYe();
                            addYeAdIntoBig(HeaderImageInfo.createFromYeAd(yeAd), 2);
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(),
                                    yeAd.getCustom().getAd_title(),
                                    "攻略/手游/推荐/轮播图广告3位",
                                    BIBaseStatistics.ADAction.display);
                        }
                    } else { //端游攻略
                        if (goodYeParent.getGoodYe() != null
                                && goodYeParent.getGoodYe().getAdPositionName().equals("tips_focus_AD_0029")) {
                            GoodYe yeAd = goodYeParent.getGoodYe();
                            addYeAdIntoBig(HeaderImageInfo.createFromYeAd(yeAd), 0);
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(),
                                    yeAd.getCustom().getAd_title(),
                                    "攻略/端游/推荐/轮播图广告1位",
                                    BIBaseStatistics.ADAction.display);
                        } else if (goodYeParent.getGoodYe() != null
                                && goodYeParent.getGoodYe().getAdPositionName().equals("tips_focus_AD_0030")) {
                            GoodYe yeAd = goodYeParent.getGoodYe();
                            addYeAdIntoBig(HeaderImageInfo.createFromYeAd(yeAd), 2);
                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(),
                                    yeAd.getCustom().getAd_title(),
                                    "攻略/端游/推荐/轮播图广告3位",
                                    BIBaseStatistics.ADAction.display);
                        }
                    }
                }
                // The header message is posted even when no ad matched, so the banner is rebuilt
                // once per ad response.
                Message msg = Message.obtain();
                msg.what = MSG_REFRESH_HEAD_SUCC;
                handler.sendMessage(msg);
            }
        };
        AdvertisingManager2.requestAdGroup("StrategyList_AD_Group", getActivity(), RequestManager.CACHE_TYPE_NETWORK_FIRST, adCallback);
    }

	private void initListener() {
		emptyView.setOnClickListener(this);
	}

	/**
	 * A refresh from the list with id lv_list always bypasses the cache; a refresh from any other
	 * list id does nothing.
	 */
	private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh(XListView xlist) {
			switch (xlist.getId()) {
			case R.id.lv_list:
				loadData(RequestManager.CACHE_TYPE_NOCACHE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onLoadMore(XListView xlist) {

		}
	};

	@Override
	public void onClick(View v) {
		// Tapping the empty view retries by starting a new refresh.
		switch (v.getId()) {
		case R.id.xlist_empty:
			lv_list.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Each branch builds the request that loadData sends for the same mCategory, so the cache time
	 * looked up belongs to that request; TYPE_RANK falls into the last branch, which builds the
	 * same request loadData uses for it.
	 */
	private void loadCacheTime() {
		RequestManager.Request req = null;
		if (mApiType == TYPE_CMD && mCategory == TYPE_ALL) {
			req = RequestBuilder.getStrategyListRequest(1, 1000, mType, mCategory, 0);
		} else if (mApiType == TYPE_CMD && mCategory == TYPE_CMD) {
			req = RequestBuilder.getCMDStrategyListRequest(gameList, mType);
		} else if (mApiType == TYPE_CMD && mCategory == TYPE_ZQSTRATEGY) {
			req = RequestBuilder.getZQStrategyListRequest(1, size, mType);
		} else {
			req = RequestBuilder.getStrategyListRequest(1, size, mType, mCategory, 0);
		}
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(req);
		lv_list.setCacheTime(cacheTime);
	}

	/**
	 * Does nothing once the empty view is missing or the fragment is detached. Empty type 1 is
	 * shown while the request runs. The request is chosen first by mApiType and then by mCategory;
	 * because TYPE_STRATEGY shares the value 1 with TYPE_CMD, that category takes the
	 * subscribed-games request.
	 */
	private void loadData(final int cacheType) {
		if (emptyView == null || isDetached()) {
			return;
		}
		emptyView.setEmptyType(1);

		RequestManager.Request req = null;
		if (mApiType == TYPE_SEARCH) {
			req = RequestBuilder.getSearchStrategyRequest(keyword, 1, size);
		} else if (mApiType == TYPE_CMD) {
			if (mCategory == TYPE_ALL || mCategory == TYPE_RANK) {
				req = RequestBuilder.getStrategyListRequest(1, size, mType, mCategory, 0);
			} else if (mCategory == TYPE_CMD) {
				// 攻略关联游戏，从本地获取关注游戏
				req = RequestBuilder.getCMDStrategyListRequest(gameList, mType);
			} else if ((mCategory == TYPE_ZQSTRATEGY)) {
				req = RequestBuilder.getZQStrategyListRequest(1, size, mType);
			}
		}

		// The listener is stored in both dataloadListner and strategyLoadListner, but sendMessage
		// checks only strategyLoadListner, so the follow-up requests can reuse dataloadListner
		// without cutting off this one.
		dataloadListner = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("onSuccess", "cacheType = " + cacheType + "\n content=" + content);
				sendMessage(false, content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// A failure posts MSG_REFRESH_FAIL and shows a toast built from the error.
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_FAIL;
				handler.sendMessage(msg);
				UIHelper.toastAsync(mContext, error);
			}

			@Override
			public void onCacheLoaded(String content) {
				// Cache content goes through the same parse as network content; the flag tells the
				// handler not to treat it as a fresh network result.
				sendMessage(true, content);
			}

			private void sendMessage(final boolean isFromCache, final String content) {
				// Results are posted only while this listener is still the one stored in
				// strategyLoadListner. A newer loadData call makes this listener's later results
				// be ignored.
				if (strategyLoadListner == this) {
					// Parsing runs on TabContentFragment.POOL; strategyList is cleared and
					// refilled in place, so the list object the adapter was given earlier is kept.
					TabContentFragment.POOL.execute(new Runnable() {
						
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							if (isFromCache) {
								msg.obj = "cache";
							}
							if (strategyList != null) {
								strategyList.clear();
							} else {
								strategyList = new ArrayList<Strategy>();
							}
							// Any exception from the parser, the casts or Integer.parseInt turns
							// into MSG_REFRESH_FAIL, and the finally block posts exactly one
							// message either way.
							try {
								Map<String, Object> datas = StrategyParser.newInstance().getStrategyList(
										content, String.valueOf(mCategory), getActivity());

								List<Strategy> tempsuggestList = (List<Strategy>) datas.get("strategys");
								if (tempsuggestList != null && tempsuggestList.size() > 0) {
									// The TYPE_CMD category is sorted by ascending getOrderIndex:
									// indexes 3, 1, 2 end as 1, 2, 3, and equal indexes keep their
									// relative order because Collections.sort is stable.
									if (mCategory == TYPE_CMD) {
										Collections.sort(tempsuggestList, new Comparator<Strategy>() {
											@Override
											public int compare(Strategy arg0, Strategy arg1) {
												return arg0.getOrderIndex() > arg1.getOrderIndex() ? 1 : arg0
														.getOrderIndex() == arg1.getOrderIndex() ? 0 : -1;
											}
										});
									}
									strategyList.addAll(tempsuggestList);
									// total is parsed from its string form, so "25" sets count to
									// 25; a non-numeric value fails the whole load.
									if (datas.get("total") != null) {
										count = Integer.parseInt(datas.get("total").toString());
									}

								}
								// headerImageInfos is replaced on every parse, even when no
								// strategies came back, and becomes null if the parser supplies
								// none; updateHeadView and addYeAdIntoBig both handle null.
								headerImageInfos = (List<HeaderImageInfo>) datas.get("headerImageInfos");
								msg.what = MSG_REFRESH_SUCC;
							} catch (Exception e) {
								msg.what = MSG_REFRESH_FAIL;
							} finally {
								handler.sendMessage(msg);
							}

						}
					});
					

				}
			}
		};
		// Stored before the request starts, so any result delivered from inside requestData
		// already passes the check in sendMessage.
		strategyLoadListner = dataloadListner;
		RequestManager.getInstance(mContext).requestData(req, dataloadListner, cacheType);

	}

    /**
     * Inserts an ad into headerImageInfos at position, or at the end when the list is shorter.
     * With 3 entries and position 2, the ad goes in at index 2 and the old third entry moves to
     * index 3; with 1 entry and position 2, it is appended at index 1. If that slot already holds
     * an ad, nothing is added, so a repeated ad response does not stack. With no banner entries, a
     * one-item list is made only when strategies were loaded; otherwise the ad is dropped.
     */
    private void addYeAdIntoBig(HeaderImageInfo bean, int position) {

        final int location = position;
        if (bean != null) {
            if (location >= 0) {
                if (headerImageInfos != null && headerImageInfos.size() >= 1){
                	if (headerImageInfos.size() <= location) {
                		headerImageInfos.add(headerImageInfos.size(), bean);
                	}else if (headerImageInfos.get(location).yeAd == null) {
                		headerImageInfos.add(location, bean);
                	}
                }else if (strategyList != null && strategyList.size() > 0){
					headerImageInfos = new ArrayList<HeaderImageInfo>();
					headerImageInfos.add(bean);
                }
            }
        }

    }

    //请求攻略关注数
    public void requestStrategySubCount(List<String> gameCodes) {
        // Both cache and network content go to parserOrderCount, and failures are ignored; the
        // listener replaces dataloadListner, which loadData's sendMessage never checks.
        final RequestManager.Request strReq = RequestBuilder.getGameContent(gameCodes, 0, 0, 0, 0, 1, 0);
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                parserOrderCount(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {

            }

            @Override
            public void onCacheLoaded(String content) {
                parserOrderCount(content);
            }
        };
        RequestManager.getInstance(mContext).requestData(strReq, dataloadListner, RequestManager.CACHE_TYPE_NORMAL);
    }

    /**
     * Expects a JSON object whose "result" maps each game code to an object holding
     * "gameSubCount"; a strategy whose code is absent keeps its previous value. Empty content or a
     * missing result returns without a redraw, but a JSON parse error still posts
     * MSG_REFRESH_STRATEGRY_SUB_COUNT.
     */
    private void parserOrderCount(String content){
        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject result=jsonObject.optJSONObject("result");
            if(result == null){
                return;
            }
            for(Strategy strategy:strategyList){
                if(result.has(strategy.getGamecode())){
                    JSONObject tempJSONObject=result.optJSONObject(strategy.getGamecode());
                    // optString yields an empty string when gameSubCount is missing.
                    strategy.setExternalSub(tempJSONObject.optString("gameSubCount"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(MSG_REFRESH_STRATEGRY_SUB_COUNT);
    }

    /**
     * 请求礼包
     */
    public void requestGiftData() {
        // The gift API uses the opposite numbering from mType: mType 1 sends game type 2, and any
        // other value sends 1.
        int gameType;
        if (mType == 1) {
            gameType = 2;
        } else {
            gameType = 1;
        }
        // Codes are joined with commas and the trailing comma is removed: codes "a" and "b" give
        // "a,b," and then "a,b"; an empty list sends an empty string.
        String gameCodes = "";
        for (Strategy bean : strategyList) {
            gameCodes = gameCodes + bean.getGamecode() + ",";
        }
        if (!TextUtils.isEmpty(gameCodes) && gameCodes.contains(",")) {
            gameCodes = gameCodes.substring(0, gameCodes.length() - 1);
        }

        RequestManager.Request req = RequestBuilder.getGiftByGameCode(gameCodes, gameType);
        // Stored in dataloadListner, which sendMessage checks, so gift results are dropped once
        // any later request in this class reassigns that field.
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_FAIL;
                handler.sendMessage(msg);
                UIHelper.toastAsync(mContext, error);
            }

            @Override
            public void onCacheLoaded(String content) {
                // Cached gift data is applied only while the adapter has no rows; otherwise only
                // network content is applied.
                if (adapter.isEmpty()) {
                    sendMessage(true, content);
                }
            }

            private void sendMessage(final boolean isFromCache, final String content) {
                Log.e("gift", content);
                if (dataloadListner == this) {
                    TabContentFragment.POOL.execute(new Runnable() {

                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            Map<String, Object> datas = StrategyParser.newInstance()
                                    .checkStrategyHasGiftByGameCode(content, strategyList);
                            // When the parser returns null, no message is posted; otherwise
                            // strategyList is replaced by the parser's list, and the handler
                            // rebinds the adapter to it.
                            if (datas != null) {
                                strategyList = (List<Strategy>) datas.get("strategys");
                                msg.what = MSG_REFRESH_GIFT_SUCC;
                                handler.sendMessage(msg);
                            }

                        }
                    });

                }
            }
        };
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_IGNORE_TIME);
    }


    /**
     * 请求攻略关联信息
     */
    public void requestgetStrategyRelativeInfoRequest(int type) {

        // Built from the current strategyList with the given type; the handler calls this with 1
        // after each successful load.
        RequestManager.Request req = RequestBuilder.getStrategyRelativeInfoRequest(strategyList, type);
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_FAIL;
                handler.sendMessage(msg);
                UIHelper.toastAsync(mContext, error);
            }

            @Override
            public void onCacheLoaded(String content) {
                // Cached related info is applied only while the adapter has no rows.
                if (adapter.isEmpty()) {
                    sendMessage(true, content);
                }
            }

            // Unlike the gift listener, this one applies every result without checking which
            // listener is current.
            private void sendMessage(final boolean isFromCache, final String content) {
                TabContentFragment.POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        Map<String, Object> datas = StrategyParser.newInstance().checkStrategyRelativeInfoByGameCode(
                                content, strategyList);
                        // When the parser returns null, no message is posted; otherwise the merged
                        // list replaces strategyList before the handler redraws.
                        if (datas != null) {
                            strategyList = (List<Strategy>) datas.get("strategys");
                            msg.what = MSG_REFRESH_LIVE_SUCC;
                            handler.sendMessage(msg);
                        }

                    }
                });

            }
        };
        RequestManager.getInstance(mContext).requestData(req, dataloadListner,
                RequestManager.CACHE_TYPE_IGNORE_TIME);

    }

    @Override
    public void onResume() {
        // Reports a page-start event. Search tabs report the keyword; other tabs report the
        // game-kind name and the category name joined by "--", and a value that matches none of
        // the branches leaves its name empty. Because TYPE_STRATEGY is 1, the TYPE_CMD category
        // gets the recommended label.
        super.onResume();       
        String mTypeName = "";
        if(mApiType==TYPE_SEARCH){
            EventReporter2.onPageStart(mContext, "搜索", "大搜索攻略tab--" + keyword);
        }else{
            if(mType==TYPE_SYOU){
              mTypeName = getString(R.string.strategy_syou);
            }else if(mType==TYPE_DYOU){
              mTypeName = getString(R.string.strategy_dyou);
            }

            String mCategoryName = "";
            if(mCategory==TYPE_STRATEGY){
              mCategoryName = getString(R.string.strategy_recommend);
            }else if(mCategory==TYPE_RANK){
              mCategoryName = getString(R.string.strategy_rank);
            }
            else if(mCategory==TYPE_ALL){
              mCategoryName = getString(R.string.strategy_all);
            }else if(mCategory==TYPE_ZQSTRATEGY){
              mCategoryName = getString(R.string.strategy_zqstrategy);
            }
            EventReporter2.onPageStart(mContext, "主界面", mTypeName+"--"+mCategoryName);
        }
        // Banner rotation restarts only when this tab is the one the user sees; setUserVisibleHint
        // handles later tab switches.
        if(getUserVisibleHint()){
            startAutoSlipping();
        }
        
    }

    /**
     * Replaces the keyword and reloads at once with CACHE_TYPE_IGNORE_TIME; loadData builds the
     * search request only when mApiType is TYPE_SEARCH.
     */
    @Override
    public void onSearch(String key) {
        keyword = key;
        loadData(RequestManager.CACHE_TYPE_IGNORE_TIME);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Rotation stops whenever the fragment pauses and is restarted in onResume or by the
        // visibility hint.
        stopAutoSlipping();
    }

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		L.i(TAG, "setUserVisibleHint: " +isVisibleToUser);
		// Switching tabs starts or stops banner rotation to match visibility.
		if (isVisibleToUser) {
			startAutoSlipping();
		} else {
			stopAutoSlipping();			
		}
	}

    /**
     * Shows or hides the section bar and installs a matching scroll listener; both listeners call
     * showTips on every scroll callback, so the tip position is recomputed from the rows currently
     * laid out.
     */
    private void showFastScroll(boolean showFlag) {
        if (showFlag) {
            mFastScrollBar.setVisibility(View.VISIBLE);
            lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    L.i(TAG, "firstVisibleItem" + firstVisibleItem + ",visibleItemCount" + visibleItemCount + ","
                            + totalItemCount);
                    // The section is updated only while the list is not scrolled to its end: with
                    // 50 items, 5 visible and the first at 45, 45 + 5 is not below 50, so the bar
                    // keeps its last section.
                    if(firstVisibleItem+visibleItemCount < totalItemCount){
                        int sectionIndex = adapter.getSectionForPosition(firstVisibleItem);
                        mFastScrollBar.setSection(sectionIndex);
                    }
                    showTips();
                }
            });
        } else {
            mFastScrollBar.setVisibility(View.GONE);
            lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    L.i(TAG, "firstVisibleItem" + firstVisibleItem + ",visibleItemCount" + visibleItemCount + ","
                            + totalItemCount);
                    showTips();
                }
            });
        }

    }

    /**
     * The tip is hidden when SystemProperty.SC_GAME is false for TYPE_CMD and TYPE_ALL, or when
     * SystemProperty.SC_zuiqiang is false for TYPE_ZQSTRATEGY. Otherwise one stored flag per tip
     * decides: the "all" flag covers TYPE_CMD and TYPE_ALL, and the "strategy" flag covers
     * TYPE_ZQSTRATEGY. A category with no tip, such as TYPE_RANK, or an empty list keeps the
     * bubble hidden.
     */
    private void showTips() {

        if ((SystemProperty.SC_GAME == false) && (mCategory == TYPE_CMD || mCategory == TYPE_ALL)) {
            tipsLl.setVisibility(View.GONE);

        } else if (SystemProperty.SC_zuiqiang == false && mCategory == TYPE_ZQSTRATEGY) {
            tipsLl.setVisibility(View.GONE);
        } else {
            boolean isShowAllTip = SharedPreferenceManager.read(MainApplication.context,
                    "sp_name_strategy", "PREF_KEY_STRATEGY_SHOW_ALL_TIP", false);
            boolean isShowStrategyTip = SharedPreferenceManager.read(MainApplication.context,
                    "sp_name_strategy", "PREF_KEY_STRATEGY_SHOW_STRATEGY_TIP", false);
            // When both tips have been dismissed, the bubble is hidden for every category.
            if (isShowAllTip && isShowStrategyTip) {
                tipsLl.setVisibility(View.GONE);
            } else {
                String text = null;
                if (!isShowAllTip && mCategory == TYPE_CMD) {
                    text = "订阅游戏后将在第一时间收到攻略、礼包、下载相关的动态提醒哦~";
                } else if (!isShowStrategyTip && mCategory == TYPE_ZQSTRATEGY) {
                    text = "更多精彩内容，请下载最强攻略查看。";
                }else if (!isShowAllTip && mCategory == TYPE_ALL) {
                    text = "订阅游戏后将在第一时间收到攻略、礼包、下载相关的动态提醒哦~";
                }
                if (text == null) {
                    tipsLl.setVisibility(View.GONE);
                } else {
                    if (strategyList == null || strategyList.size() == 0) {
                        tipsLl.setVisibility(View.GONE);
                        return;
                    }
                    // Looks for the first visible row containing R.id.addFl; if none has it, view0
                    // ends as the last child scanned, and it stays null only when the list has no
                    // children.
                    View view0 = null;
                    for (int i = 0; i < lv_list.getChildCount(); i++) {
                        view0 = lv_list.getChildAt(i);
                        if (view0.findViewById(R.id.addFl) != null) {
                            break;
                        }
                    }
                    if (view0 != null) {
                        // topMargin stacks the header (140dp when headers show), a 5dp divider for
                        // categories other than TYPE_ALL, a 29dp title height for TYPE_ALL, the
                        // button's top and height inside the row, and 10dp. For TYPE_CMD at
                        // density 2 with headers shown, a button top of 20px and a height of 40px:
                        // 280 + 10 + 0 + 20 + 40 + 20 = 370px.
                        int headerHeight = 0;
                        if(lv_list.isShowHeaders()){
                            headerHeight = PhoneUtils.dip2px(mContext, 140);
                        }
                        
                        int divideViewHeight = 0;
                        if (mCategory != TYPE_ALL) {
                            divideViewHeight = PhoneUtils.dip2px(mContext, 5);
                        }

                        int charTitleHeight = 0;
                        if (mCategory == TYPE_ALL) {
                            charTitleHeight = PhoneUtils.dip2px(mContext, 29);
                        }

                        int topMargin = 0;
                        int rightMargin = 0;
                        // TYPE_ZQSTRATEGY anchors to R.id.listStrategyDownloadBtn and the other
                        // categories to R.id.iv_add_sub; a row without that view leaves both
                        // margins at 0. rightMargin is the view's right edge minus half its width,
                        // so a view from 640px to 700px gives 670px, plus 22dp for TYPE_ALL.
                        View bt_sub = view0.findViewById(R.id.iv_add_sub);
                        View bt_down= view0.findViewById(R.id.listStrategyDownloadBtn);
                        if(mCategory == TYPE_ZQSTRATEGY){
                            if (bt_down != null) {
                                rightMargin = bt_down.getRight() - bt_down.getWidth() / 2;
                                topMargin = headerHeight + divideViewHeight + charTitleHeight + bt_down.getTop() + bt_down.getHeight()
                                        + PhoneUtils.dip2px(mContext, 10);
                            }
                        }else{
                            if (bt_sub != null) {
                                rightMargin = bt_sub.getRight() - bt_sub.getWidth() / 2;
                                topMargin = headerHeight + divideViewHeight + charTitleHeight + bt_sub.getTop() + bt_sub.getHeight()
                                        + PhoneUtils.dip2px(mContext, 10);
                            }
                        }

                        if (mCategory == TYPE_ALL) {
                            rightMargin += PhoneUtils.dip2px(mContext, 22);
                        }
                        L.i(TAG, "adapter" + adapter.hashCode() + ",topMargin=" + topMargin + ",rightMargin="
                                + rightMargin);
                        tipsLl.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // The bubble is laid out as FrameLayout params with a 70dp left margin and
                        // the computed right and top margins.
                        layoutParams.leftMargin = PhoneUtils.dip2px(mContext, 70);
                        layoutParams.rightMargin = rightMargin;
                        layoutParams.topMargin = topMargin;
                        tipsLl.setLayoutParams(layoutParams);

                        // 设置关闭提示
                        TextView tv_content = (TextView) tipsLl.findViewById(R.id.contentTv);
                        tv_content.setText(text);
                        // Dismissing stores the flag for the current category's tip, so later
                        // scrolls keep it hidden; TYPE_CMD and TYPE_ALL share the "all" flag, so
                        // closing the tip in one hides it in the other.
                        tipsLl.findViewById(R.id.dismissTv).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mCategory == TYPE_CMD || mCategory == TYPE_ALL) {
                                    SharedPreferenceManager.write(
                                            MainApplication.context, "sp_name_strategy",
                                            "PREF_KEY_STRATEGY_SHOW_ALL_TIP", true);
                                } else if (mCategory == TYPE_ZQSTRATEGY) {
                                    SharedPreferenceManager.write(
                                            MainApplication.context, "sp_name_strategy",
                                            "PREF_KEY_STRATEGY_SHOW_STRATEGY_TIP", true);
                                }
                                tipsLl.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }
    }


    /***************************************
     * create方法
     ******************************************/

    /** 攻略推荐页面，手游，推荐 tab */
    public static StrategyListFragment createSyouCmdFragment() {
        // Each game-kind factory sets only MTYPE and MCATEGORY; MAPITYPE is left out, so init
        // reads the default TYPE_CMD and loadData uses the category requests.
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_SYOU);
        args.putInt(MCATEGORY, TYPE_CMD);
        f.setArguments(args);
        return f;
    }

    /** 攻略推荐页面，手游， 排行 tab */
    public static StrategyListFragment createSyouRankFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_SYOU);
        args.putInt(MCATEGORY, TYPE_RANK);
        f.setArguments(args);
        return f;
    }
    
    /** 攻略推荐页面，手游，最强攻略 tab */
    public static StrategyListFragment createSyouZQStrategyFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_SYOU);
        args.putInt(MCATEGORY, TYPE_ZQSTRATEGY);
        f.setArguments(args);
        return f;
    }

    /** 攻略推荐页面，手游，全部 tab */
    public static StrategyListFragment createSyouAllFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_SYOU);
        args.putInt(MCATEGORY, TYPE_ALL);
        f.setArguments(args);
        return f;
    }

    /** 攻略推荐页面，端游，推荐 tab */
    public static StrategyListFragment createDyouCmdFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_DYOU);
        args.putInt(MCATEGORY, TYPE_CMD);
        f.setArguments(args);
        return f;
    }

    /** 攻略推荐页面，端游，排行 tab */
    public static StrategyListFragment createDyouRankFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_DYOU);
        args.putInt(MCATEGORY, TYPE_RANK);
        f.setArguments(args);
        return f;
    }
    
    /** 攻略推荐页面，端游，最强攻略 tab */
    public static StrategyListFragment createDyouZQStrategyFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_DYOU);
        args.putInt(MCATEGORY, TYPE_ZQSTRATEGY);
        f.setArguments(args);
        return f;
    }

    /** 攻略推荐页面，端游，全部 tab */
    public static StrategyListFragment createDyouAllFragment() {
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MTYPE, TYPE_DYOU);
        args.putInt(MCATEGORY, TYPE_ALL);
        f.setArguments(args);
        return f;
    }

    /** 大搜索，搜索攻略 */
    public static StrategyListFragment createSearchFragment(String key) {
        // The search factory sets only MAPITYPE and MSEARCH, so mType and mCategory keep their
        // default of 1; that value equals TYPE_CMD, which also turns on the banner header in
        // initViews and updateHeadView.
        StrategyListFragment f = new StrategyListFragment();

        Bundle args = new Bundle();
        args.putInt(MAPITYPE, TYPE_SEARCH);
        args.putString(MSEARCH, key);
        f.setArguments(args);
        return f;
    }

	/**
	 * Adds only logging to the parent's page-resume handling.
	 */
	@Override
	public void onPageResume() {
		super.onPageResume();
		L.i(TAG, "onPageResume");
	}

	/** 攻略列表不在分页标头下 */
	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return null;
	}
}
