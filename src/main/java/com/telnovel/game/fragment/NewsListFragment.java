/*
 * Shows a pull-to-refresh news list with a swipeable header carousel of top items, using one of
 * four request kinds chosen by requestType (0 and 1 news, 2 strategy, 3 game news). loadListData
 * decides from the cache age whether to refresh. sendRequest2RefreshList then fetches the list
 * and, in parallel, an ad group. Parsed results are posted to handler, which alone updates the
 * adapter and list view, while load-more appends later pages keyed by page and orderts.
 * topDataList, topImageIds and dataList must stay in step, because a click index is mapped through
 * "top items first, then list items". Comment counts are fetched after each refresh or page.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.MainActivityNew;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.NewsListAdapter;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表对应的Fragment
 * 数据的列表，下拉刷新，上拉加载等页面的功能实现
 */
public class NewsListFragment extends FlippingHeaderFragment {

	/**
	 * Bundle keys for the fragment arguments; onCreate reads the request type and header object,
	 * plus a literal "strategy_id" key.
	 */
	public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
	public static final String FGMT_ARG_PLATFORM_TITLE = "fgmt_arg_platform_title";
	public static final String FGMT_ARG_PLATFORM_POSITION = "fgmt_arg_platform_position";
	public static final String FGMT_ARG_HEADER_OBJECT = "fgmt_arg_header_object";
	private static final String TAG = "NewsListFragment";

	/** 刷新成功 */
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	/** 刷新失败 */
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	/** 加载更多成功 */
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	/** 加载更多失败 */
	private static final int MSG_DATA_LOAD_FAIL = 4;
	/** 通知列表刷新 */
	private static final int MSG_REFRESH = 5;
	/** 刷新Sections失败 */
	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;
	/** 刷新Sections成功 */
	private static final int MSG_REFRESH_SECTIONS_SUCC = 7;
	/**
	 * Posted when the refresh parser returns null; msg.obj carries a Boolean telling whether the
	 * content came from cache.
	 */
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

	/**
	 * Serialized header object from the arguments; it supplies headerId and channelTitle and is
	 * returned by getHeaderObject.
	 */
	private NewsPlatformInfo mNewsPlatformSection = null;
	/** 是否需要从缓存中读取数据 */
	private boolean isNeedCheckCache = true;

	/** 大图广告 位置ADpositionBig 列表广告位置ADpositionList */
	private int ADpositionBig = 1;
	/**
	 * One-based slots for the carousel ad and the list ad, taken from the ad response and reset to
	 * 1 by clearAd; an insert uses slot minus one, clamped to the list size.
	 */
	private int ADpositionList = 1;

	/** 请求数据类型 */
	private int requestType;

	/** 加载列表等数据的总控件 */
	private XListView listViewNews;

	/** 封装好的 数据部分的扩展类 */
	private NewsListAdapter myAdapter;

	/** 用来加载数据等状态的控件 */
	private NormalEmptyView vEmptyView;
	/** 是否还有更多数据加载 */
	private int newsMore = 0;

	/**
	 * Ad entries wrapped as NewsDetail (kind 1 for the carousel, kind 3 for the list) so they can
	 * sit inside topDataList and dataList; clearAd nulls both before each ad callback fills them
	 * again.
	 */
	public NewsDetail mGalleryBigYeAd;
	public NewsDetail mListBigYeAd;

	/** TotalCount新闻总条数*/
	private int newsTotal = 0;
	/** 数据的时间戳 */
	private String orderts = "0";
	/** 当前已经加载的页数 */
	private int page = 2;
	/** 单页请求返回的数据条数 */
	private int listSize = 20;
	/** 频道ID */
	private String channelId = null;
	/** 频道title */
	public String channelTitle = null;
	/** 攻略id */
	private String strategyId = "";
	
	/** 头条 数据(存放头条数据信息)*/
	private ArrayList<NewsDetail> topDataList;
	
	/** 头条top10(存放头条id信息)*/
	private ArrayList<String> topImageIds;
	
	/**
	 * Kept parallel to topImageIds: both are rebuilt together in topDataList order by
	 * setCurrentHeaderViews.
	 */
	private ArrayList<String> topImageThumbnail;
	/** json 里的数据部分 (存放 除头条之外的 普通信息)*/
	private ArrayList<NewsDetail> dataList;
	
	private HashMap<Integer, ArrayList<Advertising>> mAds;
	
	/** 标识头条数据信息 等 -- 新协议*/
	private String headerId;
	
	/** 缓存的时间 */
	private long cacheTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments fall back to request type 0 and an empty header id, so later requests
		// are still built.
		super.onCreate(savedInstanceState);

		Bundle arg = getArguments();
		mNewsPlatformSection = arg == null ? null
				: (NewsPlatformInfo) arg
						.getSerializable(FGMT_ARG_HEADER_OBJECT);
		requestType = arg == null ? 0
				: arg.getInt(FGMT_ARG_REQUEST_TYPE);
		strategyId = arg == null ? "" : arg.getString("strategy_id");
		
		headerId = mNewsPlatformSection == null ? "" : mNewsPlatformSection.getHeaderId();
		channelTitle = mNewsPlatformSection == null ? ""
				: mNewsPlatformSection.getHeaderTitle();
		
		topImageIds = new ArrayList<String>();
		topImageThumbnail = new ArrayList<String>();
		
		dataList = new ArrayList<>();
		topDataList = new ArrayList<>();
		
		// The adapter starts with this dataList, but later refreshes replace the list through
		// setData, so dataList is re-read from the adapter in the handler.
		myAdapter = new NewsListAdapter(getActivity(),dataList , requestType );
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		L.d(TAG, "news list fragment oncreateview" + " headerId = " + headerId);

		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		// Tapping the empty view retries through updateListView, which forces the normal cache
		// check again.
		vEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.d(TAG, "  vEmptyView onClick 加载数据了啊！！！\t");
				updateListView();
			}
		});

		listViewNews = (XListView) view.findViewById(R.id.news_listview);
		listViewNews.setXListViewListener(new XListViewRefreshListener());

		// The carousel header is attached and filled before setAdapter, so the header rows exist
		// when the list is bound.
		super.addListViewHeader(listViewNews);
		setCurrentHeaderViews();

		listViewNews.setAdapter(myAdapter);
		listViewNews.setPullRefreshEnable(true);
		// newsMore is 0 until a response reports more pages, so load-more starts disabled.
		listViewNews.setPullLoadEnable(newsMore > 0);
		listViewNews.setScrollable(true);

		// ------- 进入新闻详情页面 --------
		listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// ListView positions count header rows, while newsIds lists all top ids first and
				// then every list id; so the row's id index is the top count plus its position
				// below the headers. Example: 3 top items, 1 header, position 1 gives list index 0
				// and clickPosition 3, the first list id.
				int headerCount = listViewNews.getHeaderViewsCount();
				ArrayList<String> newsIds = getNewsIds();
				
				int clickPosition = topDataList.size() + position - headerCount;
				
				// Skips header rows and any row past dataList, such as the load-more footer.
				if(position >= headerCount && position-headerCount < dataList.size()){
				
				final NewsDetail newsDetail = dataList.get(position  - headerCount);
				String tmpId = newsIds.get(clickPosition);
				SharedPreferenceManager.write(mContext, "sp_name_news_item_click", "pref_key_news_item_click" + tmpId, newsIds.get(clickPosition));
				
					L.d(TAG,"    listView itemClick headerCount = "+headerCount+", position = "+position+" topsize = "+topDataList.size()+", id = "+newsIds.get(clickPosition)+",  clickPositon = "+clickPosition);
				// Ad rows open the ad target instead of a news page; for types 0 and 1 the
				// statistics id stays empty if the platform title is neither of the two checked
				// values.
				if (newsDetail.yeAd != null) {
					String statisticsId = "";
					switch (requestType) {
					case 0:
					case 1:
						if ("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
							statisticsId = "头条/新闻/手游/" + channelTitle + "/列表广告8位";
						} else if ("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
							statisticsId = "头条/新闻/端游/" + channelTitle + "/列表广告8位";
						}
						break;
					case 2:
					case 3:
						if ("2".equals(newsDetail.getGameType())) {
							statisticsId = "头条/游戏/端游/新闻资讯/列表广告2位";
						} else {
							statisticsId = "头条/游戏/手游/新闻资讯/列表广告2位";
						}
						break;
					default:
						break;
					}
					newsDetail.yeAd.setStatisticsId(statisticsId);
					PageCtrl.advertisingSkip(mContext, newsDetail.yeAd);
				} else {
					intentToNewsDetail(newsIds, clickPosition,getNewsNts());
				}

				// One-based row position below the headers; only the first nine rows (curPosition
				// 1 to 9) are reported.
				int curPosition = position - headerCount + 1;
				if(curPosition <10){
					
				String name = "新闻";
				switch (requestType) {
				case 0:
					if("手游".equals(NewsFragment.getCurrentPlatformTitle())){
						name = "新闻-手游";
						BIStatistics.setEvent("Top10-"+name + channelTitle + "列表","具体位置",   "第"+curPosition+"位") ;
					}else if("端游".equals(NewsFragment.getCurrentPlatformTitle())){
						name = "新闻-端游";
						BIStatistics.setEvent("Top10-"+name + channelTitle + "列表","具体位置",   "第"+curPosition+"位") ;
					}
					// Type 0 returns here, so its clicks send only the event above and skip the
					// setTalkingData call at the end.
					return;
				case 1:
					name = "新闻-专题";
					break;
				case 2:
					name = "新闻-攻略";
					if("2".equals(newsDetail.getGameType())){
						BIStatistics.setEvent("Top10-攻略加游戏内列表端游S_"  + strategyId ,"攻略-" + channelTitle + "-列表","第"+curPosition+"位") ;
					}else{
						BIStatistics.setEvent("Top10-攻略加游戏内列表手游S_"  + strategyId ,"攻略-" + channelTitle + "-列表","第"+curPosition+"位") ;
					}
					break;
				case 3:
					name = "新闻-排行";
					if("2".equals(newsDetail.getGameType())){
						BIStatistics.setEvent("Top10-攻略加游戏内列表端游S_"  + channelId ,"游戏-" + channelTitle + "-列表","第"+curPosition+"位") ;
					}else{
						BIStatistics.setEvent("Top10-攻略加游戏内列表手游S_"  + channelId ,"游戏-" + channelTitle + "-列表","第"+curPosition+"位") ;
					}
					break;
				default:
					break;
				}
				
				L.d(TAG, "list onItemClick name = "+name+", curPosition = " + curPosition);
				StatisticalDataUtil.setTalkingData(name+"top位置", name+channelTitle+"列表位置top10", "列表-位置"+curPosition, "列表-位置"+curPosition);
				}
				}
			}

		});

		listViewNews.setEmptyView(vEmptyView);

		listViewNews.setCacheTime(cacheTime);
		
		// Carousel indices match topDataList directly, and topDataList is the prefix of getNewsIds
		// and getNewsList, so the index is used without any header offset.
		setOnHeadViewClickedListener(new OnHeadViewClickedListener() {
			
			@Override
			public void onClicked(int index) {
				L.d(TAG, " setOnHeadViewClickedListener index = "+index);
				int clickPosition = index;
				
				if(clickPosition >= 0 && clickPosition < topDataList.size()){
					final NewsDetail newsDetail = topDataList.get(clickPosition);
					
					if (newsDetail.yeAd != null) {
						String statisticsId = "";
						if ("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
							statisticsId = "头条/新闻/手游/" + channelTitle + "/轮播广告2位";
						} else if ("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
							statisticsId = "头条/新闻/端游/" + channelTitle + "/轮播广告2位";
						}
						newsDetail.yeAd.setStatisticsId(statisticsId);
						PageCtrl.advertisingSkip(mContext, newsDetail.yeAd);
					} else {
						intentToNewsDetail(getNewsIds(),clickPosition,getNewsNts());
					}
					
					// The index is zero-based, so it is shifted to the one-based slot shown in the
					// statistics.
					TCAgentNewsTop(newsDetail, clickPosition + 1);
				}
				
				
			}
		});

		/** ---1、 发送请求数据(内容)的请求*/
		loadListData();

		return view;
	}

	/**
	 * Records a carousel click at a one-based position; unlike the list click handler, type 0 also
	 * reaches the final setTalkingData call.
	 */
	public void TCAgentNewsTop(NewsDetail newsDetail, int position) {
		String name = "新闻";
		switch (requestType) {
		case 0:
			if ("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
				name = "新闻-手游";
				BIStatistics.setEvent("Top10-"+name + channelTitle + "轮播图","具体位置",   "第"+position+"位") ;
			} else if ("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
				name = "新闻-端游";
				BIStatistics.setEvent("Top10-"+name + channelTitle + "轮播图","具体位置",   "第"+position+"位") ;
			}
			break;
		case 1:
			name = "新闻-专题";
			break;
		case 2:
			name = "新闻-攻略";
			break;
		case 3:
			name = "新闻-排行";
			break;
		default:
			break;
		}

		L.d(TAG, "list onHeaderClick name = "+name+", curPosition = " + position);
		StatisticalDataUtil.setTalkingData(name+"top位置", name+channelTitle+"轮播位置", "轮播-位置"+position, "轮播-位置"+position);
	}

	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return mNewsPlatformSection;
	}

	/**
	 * 该方法在Activity中响应，判断当前page
	 */
	@Override
	public void onPageResume() {
		// Only reloads once the views exist and tab index 2 of the main activity is showing, so a
		// resume on another tab sends no request.
		L.d(TAG, " ----------####onPageResume 获取新闻数据");
		if (listViewNews != null && vEmptyView != null
				&& MainActivityNew.mCurrentTabIndex == 2) {
			loadListData();
		}
	}

	//XXX 用请求管理器进行的显示
	private void loadListData() {
		// Builds the same first-page request as a refresh, only to read its cache timestamp. If
		// that cache is older than 30 minutes it refreshes with the loading state. If the cache is
		// newer but no rows are shown, it clears, shows empty type 4 and requests with the normal
		// cache mode. A fresh cache with rows present sends nothing.
		RequestManager.Request request = null;

		if (requestType == 0
				|| requestType == 1) {
			request = RequestBuilder.getNewsListRequest(headerId, 0L,
					1, listSize);
		} else if (requestType == 3) {
			request = RequestBuilder.getGameNewsListRequest(headerId, 0L,
					1, listSize);
		} else if (requestType == 2) {
			request = RequestBuilder.getStrategyNewsListRequest(strategyId, headerId,"" + listSize, "0");
		}
		
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
		listViewNews.setCacheTime(cacheTime);
		
		if (System.currentTimeMillis() - cacheTime > 1800000L) { // 超过30分钟发送请求
			L.d(TAG, "-------------> 30---------NewsHeaderListener onHeaderClick headerId = " + headerId);
			// channelId must be set before the request, because sendRequest2RefreshList captures
			// it to drop responses for a channel that has since changed.
			channelId = headerId;
			updateListView();
		} else if (dataList == null || dataList.size() == 0) {
			L.d(TAG, "---------< 30 -------------NewsHeaderListener onHeaderClick headerId = " + headerId);
			clearData();
			vEmptyView.setEmptyType(4);
			channelId = headerId;
			isNeedCheckCache = true;
			sendRequest2RefreshList();
		}

	}

	// XXX 刷新
	private void updateListView() {
		// Set true here and in loadListData, and false after every parsed refresh, so a plain
		// pull-to-refresh after a successful load sends CACHE_TYPE_NETWORK_FIRST instead of CACHE_TYPE_NORMAL.
		isNeedCheckCache = true;
		// Before onCreateView has run there is no list, so nothing is requested.
		if (listViewNews != null) {
			L.d(TAG, "  ####updateListView 获取新闻数据");
			vEmptyView.setEmptyType(1);//显示刷新状态
			sendRequest2RefreshList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Carousel auto-sliding runs only between onResume and onPause.
		super.startAutoSlipping();//开始自动滑动
		L.d(TAG, "news list fragment onresume");
		if (dataList != null && dataList.size() > 0) {
			L.d(TAG, "onResume ------ myAdapter.notifyDataSetChanged() ");
			if (myAdapter != null)
				myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		L.d(TAG, "news list fragment onpause");
		super.stopAutoSlipping();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Unbinds the adapter from the view being destroyed; the adapter from onCreate is bound
		// again in the next onCreateView.
		listViewNews.setAdapter(null);
		super.onDestroyView();
	}

	private void sendRequest2RefreshList() {
		// Snapshot of the channel at send time; each callback goes through isContinue, so a reply
		// for an earlier channel is ignored.
		final String curChannelId = channelId;
		L.d(TAG, "-------------sendRequest2RefreshList ");
		
		RequestManager.Request request = null;
		String category = null;
		if (requestType == 0
				|| requestType == 1) {
			category = "news_list";
			request = RequestBuilder.getNewsListRequest(channelId, 0L,
					1, listSize);
		} else if (requestType == 3) {
			category = "news_list_game";
			request = RequestBuilder.getGameNewsListRequest(channelId, 0L,
					1, listSize);
		} else if (requestType == 2) {
			category = "news_list_game";
			// Strategy requests key on strategyId and headerId rather than channelId, always from
			// offset "0".
			request = RequestBuilder.getStrategyNewsListRequest(strategyId, headerId,"" + listSize, "0");
		}
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
		listViewNews.setCacheTime(cacheTime);
		
		RequestManager.getInstance(mContext).requestData(request,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						L.d(TAG, "    sendRequest2RefreshList  onSuccess");
						if (isContinue(curChannelId)) {
							// A network success stamps the refresh time as now, while a cache hit
							// below shows the cache's own time.
							cacheTime = System.currentTimeMillis();
							L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " + cacheTime);
							listViewNews.setSuccRefreshTime(cacheTime);
							onRefreshSucc(content, false, curChannelId);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.d(TAG,"   sendRequest2RefreshList  onFailure cruChannelId = " + curChannelId + ", channelId = " + channelId);
						if (isContinue(curChannelId)) {
							UIHelper.toast(getActivity(), error);
							// The toast is shown directly; the list and empty-view changes go
							// through handler.
							handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
							L.e(TAG, "拉取新闻列表数据失败!!!,EMPTY_TYPE_ERROR");
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
						if (isContinue(curChannelId)) {
							cacheTime = getCacheTime();
							L.d(TAG, "sendRequest2RefreshList  onCacheLoaded cacheTime = " + cacheTime);
							listViewNews.setCacheTime(cacheTime);
							onRefreshSucc(content, true, curChannelId);
						}
					}
				}, isNeedCheckCache ? RequestManager.CACHE_TYPE_NORMAL
				: RequestManager.CACHE_TYPE_NETWORK_FIRST);

		// Ads arrive separately from the list, in either order. The callback first strips earlier
		// ads, then takes the carousel ad named news_focus_AD_0010 and the list ad named
		// news_banner_AD_0012 with their slots. The refresh handler also inserts both ads, so they
		// end up placed whichever reply comes first.
		AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

			@Override
			public void setGoodYeData(List<GoodYeParent> datas) {
				
				clearAd();

				for (GoodYeParent data : datas) {
					
					int sectionPosition = SharedPreferenceManager.read(mContext, "sp_name_default", "pref_key_news_sectionid_click", 0);
					
					// With the saved section index 0, the carousel ad is kept only for types 0 and
					// 1; for any other section index it is kept for every type.
					if(sectionPosition == 0){
						
						if(data.getGoodYe() != null && data.getGoodYe().getAdPositionName().equals("news_focus_AD_0010")){
							if(requestType == 0 || requestType == 1){
								GoodYe goodBigYe = data.getGoodYe();
								ADpositionBig = goodBigYe.getCustom().getPosition();
								L.d(TAG, "-------------ADpositionBig "+ADpositionBig);
								mGalleryBigYeAd = NewsDetail.createFromYeAd(goodBigYe, 1);
							}
							
						}
						
					}else{
						if(data.getGoodYe() != null && data.getGoodYe().getAdPositionName().equals("news_focus_AD_0010")){
							GoodYe goodBigYe = data.getGoodYe();
							ADpositionBig = goodBigYe.getCustom().getPosition();
							L.d(TAG, "-------------ADpositionBig "+ADpositionBig);
							mGalleryBigYeAd = NewsDetail.createFromYeAd(goodBigYe, 1);
						}
						
					}
					
					if(data.getGoodYe() != null && data.getGoodYe().getAdPositionName().equals("news_banner_AD_0012")){
						GoodYe goodBigYe = data.getGoodYe();
						ADpositionList = goodBigYe.getCustom().getPosition();
						L.d(TAG, "-------------ADpositionList "+ADpositionList);
						mListBigYeAd = NewsDetail.createFromYeAd(goodBigYe, 3);
						mListBigYeAd.setChannelTitle(channelTitle);
					}
					
					
				}
				
				// Only type 0 gets a carousel ad (checked in addYeAdIntoBig); the list ad needs at
				// least one list row.
				addYeAdIntoBig(mGalleryBigYeAd);
				addYeAdIntoList(mListBigYeAd);
			}

			@Override
			public void setCmsData(List<CmsAdPositionModel> datas) {
			}

		};
		
		AdvertisingManager2.requestAdGroup("NewsList_AD_Group",
				getActivity(), RequestManager.CACHE_TYPE_NETWORK_FIRST, adCallback, category);

	}
	
	/**
	 * Removes the ad entries inserted last time from both lists, rebuilding the carousel if top
	 * items remain, then resets the slots and ad references so the next callback starts from
	 * scratch.
	 */
	private void clearAd() {
		
		/** 不仅要移除，还要更新头条 */
		if(mGalleryBigYeAd != null && topDataList != null && topDataList.contains(mGalleryBigYeAd)){
			topDataList.remove(mGalleryBigYeAd);
			if(topDataList != null && topDataList.size() > 0 ){
				setCurrentHeaderViews();
			}
		}
		
		if(mListBigYeAd != null && dataList != null && dataList.contains(mListBigYeAd)){
			dataList.remove(mListBigYeAd);
			myAdapter.setData(dataList);
			myAdapter.notifyDataSetChanged();
		}
		
		ADpositionBig = 1;
		ADpositionList = 1;
		mGalleryBigYeAd = null;
		mListBigYeAd = null;
	}

	/**
	 * Places the carousel ad, for type 0 only. With no top items, the ad becomes the only carousel
	 * item, but only when the adapter already has rows. Otherwise any earlier copy is removed
	 * first, so it is never doubled, and the ad goes to slot minus one clamped to the size.
	 * Example: slot 3 with 2 items inserts at index 2, the end; slot 0 inserts nothing.
	 */
	private void addYeAdIntoBig(NewsDetail NewsDetail) {
		if(topDataList == null){
			topDataList = new ArrayList<>();
		}
		if (NewsDetail != null && requestType == 0) {
			if (topDataList.size() < 1) {
				if(myAdapter.getData() != null && myAdapter.getData().size() > 0){
					topDataList.add(NewsDetail);
				}
			}else {
				/** 先从列表中删除再添加到指定位置 */
				if(topDataList.contains(NewsDetail)){
					topDataList.remove(NewsDetail);
				}
				
				if(ADpositionBig - 1 >= 0){
					topDataList.add(topDataList.size() > ADpositionBig - 1 ? ADpositionBig - 1 : topDataList.size() , NewsDetail);
				}
				
			}
			
			if(topDataList != null && topDataList.size() > 0 ){
				setCurrentHeaderViews();
			}
			
		}
	}

	/** 将列表广告插入到普通列表数据中 */
	private void addYeAdIntoList(NewsDetail newsDetail) {
		// The list ad is placed only when rows exist. Example: slot 8 with 20 rows goes to index
		// 7, the eighth row; with 5 rows it is appended at index 5.
		if (newsDetail != null && dataList != null && dataList.size() > 0) {
			
			if(dataList.contains(newsDetail)){
				dataList.remove(newsDetail);
			}
				if(ADpositionList - 1 >=0){
					dataList.add(dataList.size() > ADpositionList - 1 ? ADpositionList - 1 :  dataList.size() ,newsDetail);
				}
				
			myAdapter.setData(dataList);
			myAdapter.notifyDataSetChanged();
		}
	}

	private boolean isContinue(String curChannelId) {
		// A null snapshot accepts any response; otherwise the channel must still be the current
		// one.
		return curChannelId == null || curChannelId.equals(channelId);
	}

	/**
	 * Requests the next page from the last row's orderts and the page counter, with no cache;
	 * strategy lists page by orderts alone.
	 */
	private void sendRequest2LoadMore() {
		RequestManager.Request request = null;

		if (requestType == 0
				|| requestType == 1) {
			request = RequestBuilder.getNewsListRequest(channelId,
					Long.valueOf(orderts), page, listSize);
		} else if (requestType == 3) {
			request = RequestBuilder.getGameNewsListRequest(channelId,
					Long.valueOf(orderts), page, listSize);
		} else if (requestType == 2) {
			request = RequestBuilder.getStrategyNewsListRequest(strategyId, headerId,"" + listSize, orderts);
		}

		RequestManager.getInstance(mContext).requestData(request,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoadMoreSucc(content, this);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						UIHelper.toast(getActivity(), error);
						// arg1 1 marks a network failure, which keeps load-more enabled so the
						// user can retry.
						handler.sendMessage(handler.obtainMessage(
								MSG_DATA_LOAD_FAIL, 1, 0));
					}

					@Override
					public void onCacheLoaded(String content) {
						onLoadMoreSucc(content, this);
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Parses a refresh response from the network or cache, swaps in the new top and list data and
	 * rebuilds or hides the carousel, then hands the list to handler for the adapter update.
	 */
	private void onRefreshSucc(String json, boolean isCache, String cruChannelId) {
		 L.d(TAG, "    onRefreshSucc cruChannelId = " + cruChannelId + ", channelId = " + channelId);
		if (cruChannelId.equals(channelId)) {
			NewsChannelInfo news = NewsChannelParser.newInstance().ParserToResultInfoRefresh(json);
			// Cleared after any parsed refresh, including a null result, so later pull-to-refresh
			// calls use network-first.
			isNeedCheckCache = false;
			if (news == null) {
				handler.sendMessage(handler.obtainMessage(
						MSG_DATA_REFRESH_SUCC_NULL, isCache));
			} else {
				
				String newsMoreStr = news.getMore();
				// Non-numeric "more" or "total" values count as 0, and newsMore 0 turns load-more
				// off in handler.
				newsMore = Integer.valueOf(ToolUtil.isNumericAscii(newsMoreStr) ? newsMoreStr : "0");
				String newTotalStr = news.getTotal();
				newsTotal = Integer.valueOf(ToolUtil.isNumericAscii(newTotalStr) ? newTotalStr : "0");

				L.d(TAG, "    onRefreshSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);
				// The old lists are emptied before the fields are pointed at the parser's new
				// lists.
				if (dataList != null) {
					dataList.clear();
				}
				
				if(topDataList != null){
					topDataList.clear();
				}
				
				dataList = news.getDatas();
				
				topDataList = news.getTopImages();
				
				// With no top items, the id and thumbnail lists are cleared too, so getNewsIds has
				// no top prefix and the click mapping starts at the list rows.
				if(topDataList != null && topDataList.size()> 0){
					setCurrentHeaderViews();
				}else{
					topImageIds.clear();
					topImageThumbnail.clear();
					super.hideHeadView();
					removeHeaderViews();
				}
				
				handler.sendMessage(handler.obtainMessage(
						MSG_DATA_REFRESH_SUCCESS, dataList));
			}
		}
	}
	
	/** 设置头条 */
	private void setCurrentHeaderViews() {
		// Rebuilds the carousel views and refills topImageIds and topImageThumbnail in topDataList
		// order, which keeps carousel and list click indices aligned with getNewsList. An empty
		// topDataList leaves everything unchanged, so callers clear those lists themselves.
		if(topDataList != null && topDataList.size() > 0){
			
			
			topImageIds.clear();
			topImageThumbnail.clear();
			super.showHeadView();
			removeHeaderViews();
			
			List<HeaderImageInfo> views = new ArrayList<>();
			for (NewsDetail topImage : topDataList) {
				String posterUrl = topImage.getBigPicUrl();
				HeaderImageInfo view = new HeaderImageInfo();
				view.setTitle(topImage.getTitle());
				view.setImageUrl(posterUrl);
				
				// Ad items carry the ad and a statistics id, so the header can report them; the id
				// stays empty for other platform titles.
				if(topImage.yeAd != null){
					String statisticsId = "";
					if ("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
						statisticsId = "头条/新闻/手游/" + channelTitle + "/轮播广告2位";
					} else if ("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
						statisticsId = "头条/新闻/端游/" + channelTitle + "/轮播广告2位";
					}
					
					view.setYeAd(topImage.yeAd);
					view.setAdStatisInfo(statisticsId);
				}
				
				views.add(view);
				topImageIds.add(topImage.getId());
				topImageThumbnail.add(posterUrl);
			}
			setHeaderViews(views);
		}
	}

	/**
	 * Handles a load-more reply from the network or cache. Null or empty data reports failure kind
	 * 2, which disables load-more. Otherwise orderts moves to the new last row for the next page,
	 * comment counts are requested and the rows are appended.
	 */
	private void onLoadMoreSucc(String json,
			RequestManager.DataLoadListener listener) {
		L.d(TAG, "-----------onLoadMoreSucc:");
		NewsChannelInfo newsInfo = NewsChannelParser.newInstance().ParserToResultInfoLode(json);
		if (newsInfo == null) {
			handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
		} else {
			String newsTotalStr = newsInfo.getTotal();
			String newsMoreStr = newsInfo.getMore();
			newsMore = Integer.valueOf(ToolUtil.isNumericAscii(newsMoreStr) ? newsMoreStr : "0");
			newsTotal = Integer.valueOf(ToolUtil.isNumericAscii(newsTotalStr) ? newsTotalStr : "0");
			ArrayList<NewsDetail> list = newsInfo.getDatas();
			if (list == null || list.size() == 0) {
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,
						2, 0));
			} else {
				L.d(TAG, "    onLoadMoreSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);
				orderts = list.get(list.size() - 1).getOrderts();
				// The count callback parses into the dataList field, so counts for the new rows
				// land once the addAll below has run.
				sendCommentCountsRequest(false, list);
				dataList.addAll(list);
				
				handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
			}
		}
	}

	/**
	 * Every view change funnels through this handler; a no-argument Handler is bound to the looper
	 * of the thread that builds the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:
				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(newsMore > 0);
				
				// setData and then getData make dataList refer to whatever list the adapter now
				// holds, so later appends and ad inserts change the rows on screen.
				dataList = (ArrayList<NewsDetail>) (msg.obj);
				myAdapter.setData(dataList);
				if (dataList == null || dataList.size() == 0) {
					vEmptyView.setEmptyType(3);
				} else {
					// A refresh loads page 1, so the next load-more asks for page 2, starting
					// after the last row's orderts.
					page = 2;
					orderts = dataList.get(dataList.size() - 1).getOrderts();
				}

				dataList = (ArrayList<NewsDetail>) myAdapter.getData();
				myAdapter.notifyDataSetChanged();
				
				// Re-inserts the ads in case the ad reply arrived before this list reply.
				addYeAdIntoBig(mGalleryBigYeAd);
				addYeAdIntoList(mListBigYeAd);
				
				
				listViewNews.setSelection(0);
				// 发送评论总数请求
				sendCommentCountsRequest(true,dataList);
				
				if (dataList != null) {
					L.d(TAG, "     MSG_DATA_REFRESH_SUCCESS," + dataList.size());
				}

				break;
			case MSG_DATA_REFRESH_FAIL:
				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.notifyDataSetChanged();
				L.d(TAG, "     MSG_DATA_REFRESH_FAIL," );
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				listViewNews.setSuccRefreshTime(cacheTime);
				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(false);
				// A null network result clears the rows, but a null cache result keeps whatever is
				// shown.
				if (!(Boolean) msg.obj)
					clearData();

				vEmptyView.setEmptyType(3);
				break;
			case MSG_DATA_LOAD_SUCCESS:
				listViewNews.setPullLoadEnable(newsMore > 0);
				// page only advances on success, so a failed load-more asks for the same page
				// again.
				page += 1 ;
				listViewNews.stopLoadMore();
				
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL:
				listViewNews.stopLoadMore();
				// Kind 2 (empty or unparseable page) means no more data, so load-more is disabled;
				// kind 1 keeps it enabled.
				if (msg.arg1 == 2) {
					listViewNews.setPullLoadEnable(false);
				}
				break;
			case MSG_REFRESH:
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_FAIL:
				clearData();

				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_SUCC:

				break;
			}
		}

	};

	/**
	 * Pull-to-refresh reuses the current channel and cache mode; pulling up loads the next page.
	 */
	class XListViewRefreshListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh(XListView xListView) {
			L.d(TAG, "XListViewRefreshListener refresh ");
			sendRequest2RefreshList();
		}

		@Override
		public void onLoadMore(XListView xListView) {
			L.d(TAG, "XListViewRefreshListener  onLoadMore");
			sendRequest2LoadMore();

			Map<String, String> params = new HashMap<String, String>();
			// page is the page about to be requested, so page minus one is the number already
			// shown; right after a refresh, page 2 reports "第1位".
			params.put("页数", "第" + (page - 1) + "位");
			BIStatistics.setEvent("首页新闻加载更多", params);
		}
	}

	/** 进入新闻详情页面 */
	private void intentToNewsDetail(ArrayList<String> newsIds, int position,ArrayList<String> newsNts) {
		// position indexes getNewsList, which is the top items followed by the list rows, matching
		// the clickPosition of both click handlers. Type 0 items with a topic URL open a web page;
		// everything else records the title and opens the detail page, and any exception is
		// logged.
		NewsDetail newsDetail = getNewsList().get(position);
		String topicUrl = newsDetail.getTopicUrl();
		if(requestType == 0 && !TextUtils.isEmpty(topicUrl)){
			PageCtrl.start2WebViewActivity(mContext, topicUrl, "CATE_APPOINT_ACTIVITY",newsDetail.getTopicName());
		}else{
			if(requestType == 0 || requestType == 1){
	        	BIStatistics.setEvent("内容列表点击-新闻", "具体标题", newsDetail.getTitle());
	        }else if(requestType == 2 || requestType == 3){
	        	BIStatistics.setEvent("内容列表点击-攻略游戏库",  "具体标题", newsDetail.getTitle());
	        }
			
	        try {
	        	PageCtrl.startNewsDetailActivity(mContext,channelTitle, channelId, newsDetail.getId(),"", requestType);
			}catch (Exception e){
				L.d(TAG, "intentToNewsDetail e = " + e.toString());
			}
		}
	}
	
	/** 获取列表数据(头条+普通)  collections */
	private ArrayList<NewsDetail> getNewsList(){
		// Top items come first and list rows after, the same order as getNewsIds and getNewsNts.
		ArrayList<NewsDetail> newsList = new ArrayList<>();
		if (topDataList != null) {
			newsList.addAll(topDataList);
		}
		if (dataList != null) {
			newsList.addAll(dataList);
		}
		
		return newsList;
	}

	/** 获取Id列表信息 ( newsIds => { 头条Ids, dataList的Ids} ) */
	private ArrayList<String> getNewsIds() {
		ArrayList<String> newsIds = new ArrayList<>();
		// Uses topImageIds rather than topDataList, so it matches getNewsList only after
		// setCurrentHeaderViews or the clearing in onRefreshSucc has run.
		for (String imageId : topImageIds) {
			newsIds.add(imageId);
		}
		
		int sizeOfData = dataList.size();
		for (int i = 0; i < sizeOfData; i++) {
			NewsDetail data = dataList.get(i);
			newsIds.add(data.getId());
		}
		
		return newsIds;
	}
	
	/**
	 * Builds carousel thumbnails followed by one image per row: the first vertical picture, else
	 * getImage.
	 */
	private ArrayList<String> getNewsThumbnail() {
		
		ArrayList<String> newsThumbnail = new ArrayList<>();
		for (String image : topImageThumbnail) {
			newsThumbnail.add(image);
		}
		
		int sizeOfData = dataList.size();
		for (int i = 0; i < sizeOfData; i++) {
			NewsDetail data = dataList.get(i);
			String pic = null;
			if (data.getContentVpicList() != null
					&& data.getContentVpicList().size() > 0) {
				pic = data.getContentVpicList().get(0);
			} else {
				pic = getImage(data);
			}
			// An empty result becomes the literal "empty", so every row still adds one entry and
			// the indices stay aligned with getNewsIds.
			pic = TextUtils.isEmpty(pic) ? "empty" : pic;
			newsThumbnail.add(pic);
		}

		return newsThumbnail;
	}

	/**
	 * Picks the big picture first, then the normal picture, and only otherwise the first content
	 * picture.
	 */
	private String getImage(NewsDetail newsData) {
		String pic = null;
		if (newsData.getContentPicList() != null) {
			pic = newsData.getContentPicList().get(0);
		}
		if (TextUtils.isEmpty(newsData.getBigPicUrl())) {
			if (TextUtils.isEmpty(newsData.getPicUrl())) {
			} else {
				pic = newsData.getPicUrl();
			}
		} else {
			pic = newsData.getBigPicUrl();
		}
		return pic;
	}

	/**
	 * Collects each item's nts in the same top-then-list order as getNewsList.
	 */
	private ArrayList<String> getNewsNts() {
		ArrayList<String> newsNts = new ArrayList<>();
		int sizeOfTopData = topDataList.size();
		for (int i = 0; i < sizeOfTopData; i++) {
			NewsDetail data = topDataList.get(i);
			String nts = data.getNts();

			newsNts.add(nts);
		}
		int sizeOfData = dataList.size();
		for (int i = 0; i < sizeOfData; i++) {
			NewsDetail data = dataList.get(i);
			String nts = data.getNts();

			newsNts.add(nts);
		}

		return newsNts;
	}

	/**
	 * Hides the carousel and empties the adapter; topDataList and the id lists are left as they
	 * are.
	 */
	private void clearData() {
		hideHeadView();

		if (myAdapter != null) {
			myAdapter.clear();
		}
	}
	
	/**
	 * Rebuilt on every comment-count request and captured into requestIds for that request's
	 * callbacks.
	 */
	String topicResourceIds = "";
	
	/**--3、 发送请求评论数据的请求*/
	private void sendCommentCountsRequest(boolean isIgnoreCache, List<NewsDetail> mDataList) {
		// Joins the CyanUtil value of each item with commas and drops the trailing comma. Example:
		// two items give "a,b," which becomes "a,b".
		if (mDataList != null && mDataList.size() > 0) {
			topicResourceIds = "";
			for (NewsDetail newsDetail : mDataList) {
				topicResourceIds += CyanUtil.getCyanParamsFromNews(newsDetail);
				topicResourceIds += ",";
			}

			if (!TextUtils.isEmpty(topicResourceIds)) {
				topicResourceIds = topicResourceIds.substring(0,topicResourceIds.length() - 1);
			}

			// A refresh passes CACHE_TYPE_NOCACHE and a load-more CACHE_TYPE_NETWORK_FIRST.
			int caheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
			if (isIgnoreCache) {
				caheType = RequestManager.CACHE_TYPE_NOCACHE;
			}

			JSONObject job = new JSONObject();
			try {
				L.e(TAG, "topicResourceIds  " + topicResourceIds);
				job.put("topic_source_id", topicResourceIds);
			} catch (JSONException e1) {
				L.e(TAG, "Json error when load comments, topicID: " + topicResourceIds);
			}

			final String requestIds = topicResourceIds;
			RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					L.d(TAG, "sendCommentCountsRequest onSuccess content = "+ content);
					// The ids are captured when the request is sent, so the parser sees the ids
					// of this request.
					CYCommentCountsParser parse = new CYCommentCountsParser(
							requestIds);
					try {
						JSONObject mJson = new JSONObject(content);
						// Counts are written into the current dataList field, not the list passed
						// in, then the adapter is refreshed.
						parse.parseCommentData(mJson, dataList);

						myAdapter.setData(dataList);
						myAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					L.d(TAG, "sendCommentCountsRequest onFailure errMsg = "
							+ errMsg);
				}

				@Override
				public void onCacheLoaded(String content) {
					L.d(TAG, "sendCommentCountsRequest onCacheLoaded content = "
							+ content);
					CYCommentCountsParser parse = new CYCommentCountsParser(
							requestIds);
					try {
						JSONObject mJson = new JSONObject(content);
						parse.parseCommentData(mJson, dataList);

						myAdapter.setData(dataList);
						myAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			// Sent as a JSON body holding the joined ids under "topic_source_id".
			RequestManager.getInstance(mContext).requestData(RequestManager.REQ_TYPE_CYAN_COUNT,
					job.toString(), mLoadTopicListener, caheType);

		}

	}
}
