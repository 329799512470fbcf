/*
 * Runs the top-line tab: a pull-to-refresh list with an auto-sliding ad carousel as its header,
 * followed by the entry grid, top-10 and daily-recommendation blocks, a separator row and a paged
 * run of daily news. Keywords, top-10, ads, gifts, the message center and daily news are requested
 * separately, and each callback writes its part into the one shared TopLineData in mTLData and
 * then calls bindData. bindData merges bursts of these calls into one delayed handler message, and
 * bindDataInternal then rebuilds the whole adapter list from mTLData. That rebuild also re-inserts
 * GoodYe ads into the news list and starts comment-count requests in batches of 100. Load-more
 * only pages through news already held in mTLData and does not go back to the network.
 */
package com.telnovel.game.topline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.DaysNewsParser;
import com.telnovel.game.parse.TopLineParser;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.topline.adapt.TopLineAdapter;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MessageCenterMarkUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description The logic code of top line tab
 */
public class TopLineActivity extends Activity {
	/**
	 * The only message code mHandler handles; it carries the TopLineData that bindDataInternal
	 * should render.
	 */
	private static final int MSG_BIND_DATA = 1;
	/**
	 * Static and public, so one value is shared by every instance; bindDataInternal sets it to the
	 * number of list items placed before the news separator (entry grid plus the optional top-10
	 * and recommendation blocks), and ad statistics ids subtract it from ad positions.
	 */
	public static int headerItemCount = 0;

	// 创建下拉刷新列表
	private XListView mListView;
	private TextView mTvTitle;
	private TopLineAdapter mAdapter;
	private ImageView mIvReturnTop;
	/**
	 * Set when a gift hint reports a gift missing from mGifts; cleared by the click listener that
	 * getEntryList attaches to the gift entry.
	 */
	private boolean mGiftMarkFlag;
	private ImageView mMsgCenterMark;
	// Toplineheader grid
	private ImageView mAppRec;
	private ImageView mAppRecMark;
	/**
	 * Last app-recommend timestamp the user acknowledged, loaded from preferences;
	 * bindDataInternal compares it with the server timestamp, and it is sent with the daily news
	 * request.
	 */
	private long mAppRecTs;

	// 要闻第一页
	private int mCurrentPage = 1;
	// 要闻每页包含的数量, 默认20
	private int mPageCount = 20;

	private BroadcastReceiver mPackageReceiver;

	// view流
	private AutoSlippingViewPager mSlipView;

	/**
	 * Single shared model that every request callback mutates and every bind renders; it is never
	 * replaced after initData.
	 */
	private TopLineData mTLData;
	/**
	 * Created in init before any request starts, because bindData posts to it from every callback.
	 */
	private Handler mHandler;
	/**
	 * Gifts already known to the user, persisted under the topline gift key; newly reported gifts
	 * are diffed against it.
	 */
	private ArrayList<UserGiftModel> mGifts;
	/**
	 * Full copy of the latest hint result, saved as the known list when the gift entry is clicked.
	 */
	private ArrayList<UserGiftModel> mNewGifts;
	private NormalEmptyView mEmptyView;
	private ImageView mMy;

	/**
	 * Time of the last successful or cached load; onResume uses it to decide whether the data is
	 * stale.
	 */
	private long mDataLoadTime;

	/**
	 * Lets the message-center utility toggle the red mark on the "my" icon; passed to both the
	 * request and the update call.
	 */
	MessageCenterMarkUtil.MarkStatusCallback messageMarkCallback = new MessageCenterMarkUtil.MarkStatusCallback() {
		@Override
		public void updateMsgCenterMark(int visible) {
			mMsgCenterMark.setVisibility(visible);
		}
	};

	private ImageView guideImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topline);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "头条界面", null);
		// loadTime 超过半小时，就刷新一次
		if (System.currentTimeMillis() - mDataLoadTime > 30 * 60 * 1000) {
			if (mListView != null) {
				mListView.startRefresh();
			}
		}

		// Rebinds the current data so the gift entry and the app-recommend mark reflect changes
		// made while the screen was paused.
		bindData(mTLData);

		requestStrategyMark();
		MessageCenterMarkUtil.updateMsgCenterMark(messageMarkCallback);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	private void init() {

		// Created on the main thread with the default constructor, so bindDataInternal runs on
		// that thread's looper and may touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_BIND_DATA) {
					TopLineData data = (TopLineData) msg.obj;
					bindDataInternal(data);
				}
			}
		};

		// Order matters: initData must fill mTLData before initView, because initView ends with
		// requestData, whose callbacks bind mTLData.
		initData();
		initView();
		initReceiver();
	}

	private void initData() {
		// tip 获取本地存储时间
		mAppRecTs = SharedPreferenceManager.read(getBaseContext(), "sp_name_default", "apprec_ts", -1l);

		mTLData = new TopLineData();
		mTLData.appRecTs = mAppRecTs;
		// Seeds the entry grid at once so the first bind has entries before any request returns.
		mTLData.entryList = getEntryList();

		mGifts = GiftHintManager.getUserGiftList(getBaseContext(), "pref_gift_hint_giftlist_topline");
		// Marking the load time as now keeps the onResume that follows onCreate from starting a
		// second refresh on top of requestData(false).
		mDataLoadTime = System.currentTimeMillis();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.list);
		mSlipView = new AutoSlippingViewPager(this);
		mSlipView.setIndicatorDrawable(R.drawable.icon_indicator_nor2, R.drawable.icon_indicator_sel2);
		// The carousel is the list's header view and stays hidden until bindSlipViewData receives
		// at least one ad.
		mSlipView.initXlistView(mListView);
		mListView.addHeaderView(mSlipView);
		mSlipView.hideRootView();

		mEmptyView = (NormalEmptyView) findViewById(R.id.empty);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhoneUtils.isNetworkAvailable(TopLineActivity.this)) {
					mListView.startRefresh();
				} else {
					Toast.makeText(TopLineActivity.this, "哎呀，手机好像没连上网啊！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// onRefresh resets the empty type to 1, request failures set 2, and successes set 3.
		mEmptyView.setEmptyType(1);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
		llTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageCtrl.start2SearchPage(TopLineActivity.this, "game");
				BIStatistics.setEvent("搜索点击-头条首页", null);
			}
		});
		
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageCtrl.start2SearchPage(TopLineActivity.this, "game");
				BIStatistics.setEvent("搜索点击-头条首页", null);
			}
		});
		FrameLayout flAppRec = (FrameLayout) findViewById(R.id.fl_apprec);
		mAppRec = (ImageView) findViewById(R.id.iv_apprec);
		mAppRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TopLineActivity.this, AppRecommendActivity.class);
				startActivity(intent);
				mAppRecMark.setVisibility(View.GONE);
				// Accepting the current server timestamp and clearing the stored mark state keeps
				// the red dot hidden until a newer appRecTs arrives.
				mAppRecTs = mTLData.appRecTs;
				SharedPreferenceManager.write(getBaseContext(), "sp_name_default", "apprec_ts", mAppRecTs);
				SharedPreferenceManager.write(getBaseContext(), "sp_name_default", "apprec_mark_state", false);
				BIStatistics.setEvent("2级Tab-头条应用推荐", null);

			}
		});
		mAppRecMark = (ImageView) findViewById(R.id.iv_apprec_mark);

		// The whole app-recommend frame is shown only when the app-download switch is on.
		if (SystemProperty.SC_APPDOWNLOAD) {
			flAppRec.setVisibility(View.VISIBLE);
		} else {
			flAppRec.setVisibility(View.GONE);
		}

		mMsgCenterMark = (ImageView) findViewById(R.id.iv_my_mark);

		mMy = (ImageView) findViewById(R.id.iv_my);
		mMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageCtrl.start2MyPage(TopLineActivity.this);
				BIStatistics.setEvent("2级Tab-头条消息中心", null);
			}
		});
		
		// 教育图片
		 guideImage = (ImageView) findViewById(R.id.guideImage);
		guideImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guideImage.setVisibility(View.GONE);
				guideImage.setImageDrawable(null);
				SharedPreferenceManager.write(MainApplication.context, "sp_name_default", "pref_key_my_guide", false);
			}
		});
		
		SharedPreferenceManager.read(MainApplication.context, "sp_name_default", "pref_key_my_guide", true);
		guideImage.setImageDrawable(null);

		mIvReturnTop = (ImageView) findViewById(R.id.iv_returntop);
		mIvReturnTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumping to position 0 also hides the return-top button.
				mListView.setSelection(0);
				mIvReturnTop.setVisibility(View.GONE);
				BIStatistics.setEvent("头条返回顶部", null);
			}
		});

		// Starts with no data; bindDataInternal supplies the full list later.
		mAdapter = new TopLineAdapter(this, null);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyView);
		// Load-more stays off until bindDataInternal finds more news than the current pages show.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(XListView view) {
				// Resetting to page 1 makes the next bind show only the first mPageCount news
				// items.
				mCurrentPage = 1;
				mEmptyView.setEmptyType(1);
				requestData(true);
			}

			@Override
			public void onLoadMore(XListView view) {
				if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
					UIHelper.toast(getApplicationContext(), R.string.no_net);
					mListView.stopLoadMore();
				} else {
					List<Object> data = mAdapter.getData();
					// Pre-increment moves to the next page before asking mTLData for it; from page
					// 1 this fetches page 2 at 20 items per page.
					for (DaysNews n : mTLData.getDaysNewsByPage(++mCurrentPage, mPageCount)) {
						data.add(n);
					}
					mAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
					// Once the current page reaches the page count reported by mTLData, load-more
					// is switched off.
					if (mCurrentPage >= mTLData.getDaysNewsPageCount(mPageCount)) {
						mListView.setPullLoadEnable(false);
					}
				}
			}
		});
		// The first load passes false, so top-10 and daily news use CACHE_TYPE_NORMAL rather than
		// network-first.
		requestData(false);
	}

	private void initReceiver() {
		// Redraws the list whenever any package is installed or removed, so rows can reflect the
		// new install state.
		mPackageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		registerReceiver(mPackageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Dropping any pending bind stops bindDataInternal from touching views after the activity
		// is torn down.
		mHandler.removeMessages(MSG_BIND_DATA);
		unregisterReceiver(mPackageReceiver);
		super.onDestroy();
	}

	private void requestKeyWords() {
		RequestManager.Request request = RequestBuilder.getHotWordRequest("game");
		// Network-first; cached and fresh results both go through updateKeyWords, so the title may
		// be set twice.
		RequestManager.getInstance(getApplicationContext()).requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				updateKeyWords(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
			}

			@Override
			public void onCacheLoaded(String content) {
				updateKeyWords(content);
			}

			private void updateKeyWords(String content) {
				List<HotWord> keywords = new HotWordParser(content).getKeywords();
				if (null != keywords) {
					for (HotWord hw : keywords) {
						// Only the first suggested word is used; if it is empty the title keeps
						// its text, but the loop still stops.
						if (hw.getSuggestWord() == 1) {
							String keyWord = hw.getWord();
							if (!TextUtils.isEmpty(keyWord)) {
								mTvTitle.setText(keyWord);
							}
							break;
						}
					}
				}
			}
		}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	// 请求数据
	private void requestData(boolean isRefresh) {

		// Main top-line content: success and cache both parse into mTLData, and failure calls the
		// parser with null content.
		RequestManager.DataLoadListener l = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Success also records the refresh time shown by the list header.
				mEmptyView.setEmptyType(3);
				mListView.stopRefresh();
				//更新数据获取的时间
				mDataLoadTime = System.currentTimeMillis();
				mListView.setSuccRefreshTime(mDataLoadTime);
				updateData(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				mEmptyView.setEmptyType(2);
				updateData(null);
				mListView.stopRefresh();
			}

			@Override
			public void onCacheLoaded(String content) {
				mListView.stopRefresh();
				// Cached content stamps mDataLoadTime with the cache time rather than now, so
				// stale cache can trigger the half-hour refresh on resume.
				mDataLoadTime = getCacheTime();
				mListView.setCacheTime(mDataLoadTime);
				updateData(content);
			}

			private void updateData(String content) {
				TopLineParser.parse(mTLData, content);
				bindData(mTLData);
			}

		};
		
		// Both ad kinds are stored into mTLData and then trigger a bind; this callback serves both
		// ad requests below.
		AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
			@Override
			public void setGoodYeData(List<GoodYeParent> gm) {
				if (mTLData != null) {
					mTLData.setYeAdParentList(gm);
				}
				bindData(mTLData);
			}

			@Override
			public void setCmsData(List<CmsAdPositionModel> ads) {
				// 保存cms广告信息
				if (mTLData != null) {
						mTLData.setCmsAdList(ads);
				}
				bindData(mTLData);
			}
		};
		
		//Top10 请求
		RequestManager.Request gameTop10Request = RequestBuilder.getGameTop10();
		// Same cache and refresh handling as the main listener, but it only reaches the parser
		// when the content is non-empty, except on failure.
		RequestManager.DataLoadListener dataTop10Listener = new RequestManager.DataLoadListener() {

			@Override
			public void onCacheLoaded(String content) {
				mListView.stopRefresh();
				//更新数据获取的时间
				mDataLoadTime = getCacheTime();
				mListView.setCacheTime(mDataLoadTime);
				if (!TextUtils.isEmpty(content)) {
					updateTop10UI(content);
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mEmptyView.setEmptyType(3);
				mListView.stopRefresh();
				mDataLoadTime = System.currentTimeMillis();
				mListView.setSuccRefreshTime(mDataLoadTime);
				if (!TextUtils.isEmpty(content)) {
					updateTop10UI(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				Log.i("dataTop10Listener",  "onFailure:" + errMsg);
				mEmptyView.setEmptyType(2);
				updateTop10UI(null);
				mListView.stopRefresh();
			}
			
			private void updateTop10UI(String content) {
				TopLineParser.parseTop10(mTLData, content);
				bindData(mTLData);
			}
		};
		requestKeyWords();

		// Initial loads and refreshes use different cache modes for top-10 and daily news. Ads and
		// keywords always use CACHE_TYPE_NETWORK_FIRST.
		int cacheType = RequestManager.CACHE_TYPE_NORMAL;
		if (isRefresh) {
			cacheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
		}
		// The top-10 request is made only when the top-10 switch is on, which matches the check in
		// bindDataInternal.
		if (SystemProperty.SC_TOP10) {
			RequestManager.getInstance(getBaseContext()).requestData(gameTop10Request, dataTop10Listener, cacheType);
		}
		
		AdvertisingManager2.requestPositionAd(
				"home_focus_AD_0001,home_focus_AD_0002,home_focus_AD_0003,home_focus_AD_0004,home_banner_AD_0005,home_banner_AD_0006,home_banner_AD_0007,home_banner_AD_0008,home_banner_AD_0009",
				this,
				RequestManager.CACHE_TYPE_NETWORK_FIRST, adCallback);
		
		// Uses the same callback as the position ads, so either response can update the carousel
		// data.
		AdvertisingManager2.requestAdGroup("Home_AD_Group_1", this, RequestManager.CACHE_TYPE_NETWORK_FIRST ,adCallback);
		
		//攻略
		requestStrategyMark();

		//礼包
		requestGiftMark();
		//消息中心
		MessageCenterMarkUtil.requestMessageCenterMark(getApplicationContext(), messageMarkCallback);
		//每日要闻请求
		requestDaysNews(cacheType);
	}

	//每日要闻的请求
	private void requestDaysNews(int cacheType) {
		final RequestManager reqManager = RequestManager.getInstance(getApplicationContext());
		// Sends the acknowledged timestamp, so the server response can carry a newer appRecTs for
		// the red-dot check.
		RequestManager.Request request = RequestBuilder.getDaysNewsRequest(mAppRecTs);
		RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// Parsed before binding, so the red-dot rule in bindDataInternal sees the new
				// appRecRemind and appRecTs.
				parseAppRecRemind(content);
				mEmptyView.setEmptyType(3);
				mListView.stopRefresh();
				mDataLoadTime = System.currentTimeMillis();
				mListView.setSuccRefreshTime(mDataLoadTime);
				ArrayList<DaysNews> daysNewsList = DaysNewsParser.parseDaysNewsData(content);
				Log.i("daysnews", "on  success "  + daysNewsList.size());
				// Replaces the whole news list; earlier GoodYe rows are removed and re-inserted on
				// the next bind.
				mTLData.setDaysNewsList(daysNewsList);
				bindData(mTLData);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				Log.i("daysnews", "" + errMsg);
				mEmptyView.setEmptyType(2);
				// On failure the existing news stays and is simply rebound.
				bindData(mTLData);
				mListView.stopRefresh();
			}

			@Override
			public void onCacheLoaded(String content) {
				parseAppRecRemind(content);
				mListView.stopRefresh();
				mDataLoadTime = getCacheTime();
				mListView.setCacheTime(mDataLoadTime);
				ArrayList<DaysNews> daysNewsList = DaysNewsParser.parseDaysNewsData(content);
				mTLData.setDaysNewsList(daysNewsList);
				bindData(mTLData);
				Log.i("daysnews", "on cache load  "  + "  " + daysNewsList.size());

			}
		};
		reqManager.requestData(request, dataListener, cacheType);
	}

	private void parseAppRecRemind(String content) {
		try {
			// optInt and optLong return 0 for missing keys, and an appRecTs of 0 never shows the
			// red dot.
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null) {
				mTLData.appRecRemind = jsonObject.optInt("appRecRemind");
				mTLData.appRecTs = jsonObject.optLong("appRecTs");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestStrategyMark(){
	}

	//礼包请求
	private void requestGiftMark(){
		GiftHintManager.GiftHintListener l = new GiftHintManager.GiftHintListener() {

			@Override
			public void onGetHintResult(ArrayList<UserGiftModel> newlyGifts) {
				// Empty or null results change nothing and do not trigger a bind.
				if (newlyGifts != null && newlyGifts.size() >= 1) {
					if (mGifts == null) {
						mGifts = new ArrayList<UserGiftModel>();
					}
					mNewGifts = new ArrayList<UserGiftModel>();
					// The full list is copied before removeAll, so clicking the gift entry stores
					// every reported gift, not just the new ones.
					mNewGifts.addAll(newlyGifts);
					// removeAll relies on UserGiftModel equality; for example, known {A,B} and
					// reported {A,B,C} leave {C}, which sets the flag.
					newlyGifts.removeAll(mGifts);
					if (newlyGifts.size() > 0) {
						// gift mark on line
						mGiftMarkFlag = true;
						L.d("New gift on line, mark the gift flag with true");
					}
					bindData(mTLData);
				}
			}

		};
		
		GiftHintManager.init(getBaseContext(), l);
	}

	private void bindData(TopLineData tlData) {
		// Debounce: callbacks arriving 40 ms apart cancel each other's pending message, so only
		// one bind runs, 100 ms after the last call.
		mHandler.removeMessages(MSG_BIND_DATA);
		Message msg = mHandler.obtainMessage(MSG_BIND_DATA);
		// A null argument falls back to the shared model.
		msg.obj = (tlData == null ? mTLData : tlData);
		mHandler.sendMessageDelayed(msg, 100);
	}

	private void bindDataInternal(TopLineData tlData) {
		boolean isEnableAppMark = SharedPreferenceManager.read(getBaseContext(), "sp_name_default", "apprec_mark_state", false);
		// 请求接口的时间戳不等于本地存储时间戳，不等于0，且appRecRemind等于1，则显示小红点
		if (tlData.appRecTs != 0 && tlData.appRecTs != mAppRecTs && tlData.appRecRemind == 1) {
			SharedPreferenceManager.write(getBaseContext(), "sp_name_default", "apprec_mark_state", true);
			SharedPreferenceManager.write(getBaseContext(), "sp_name_default", "apprec_ts", tlData.appRecTs);
			mAppRecMark.setVisibility(View.VISIBLE);
		} else {// 不显示小红点
			if (isEnableAppMark) {
				mAppRecMark.setVisibility(View.VISIBLE);
			} else {
				mAppRecMark.setVisibility(View.GONE);
			}
		}

		ArrayList<Object> data = new ArrayList<Object>();
		// tip 添加Slipping view
		bindSlipViewData(tlData.bigAdList);

		//tip 添加top10 数据源
		if (SystemProperty.SC_TOP10 && tlData.top10List != null && tlData.top10List.size() > 0) {
			data.add(tlData.top10List);
		}

		//tip 添加今日推荐数据源
		if (tlData.dayRecommendList != null && tlData.dayRecommendList.size() > 0) {
			data.add(tlData.dayRecommendList);
		}

		int count;
		if (data == null) {
			count = 0;
		} else {
			count = data.size();
		}

		if (count >= 0) {
			//tip 更新礼包状态
			tlData.entryList = getEntryList();
			data.add(0, tlData.entryList);
		}
		Log.i("daysnews", "data size before add daysnews:  " + data.size());
		// Counts only the grid and optional blocks, before the separator and news are added.
		headerItemCount = data.size();


		//添加每日要闻数据源
		if (tlData.daysNewsList.size() > 0) {
			//首先去除所有好耶广告
			for (Iterator<DaysNews> iterator = tlData.daysNewsList.iterator();iterator.hasNext();) {
				DaysNews ad = iterator.next();
				if (ad.getGoodYe() != null) {
					iterator.remove();
				}
			}

			//根据服务器返回的好耶位置信息，插入好耶广告
			if (tlData.goodYeAdInDaysNewsList.size() > 0 && SystemProperty.SC_GUANGGAO) {
				Log.i("daysnews", "good ye ad size   " +  tlData.goodYeAdInDaysNewsList.size());
				for (GoodYe goodYe : tlData.goodYeAdInDaysNewsList) {
					// For example, position 5 with headerItemCount 2 gives the id suffix 2.
					goodYe.setStatisticsId("今日要闻广告" + (goodYe.getCustom().getPosition() -1 - headerItemCount) + "位");
					DaysNews daysNewsData = new DaysNews();
					daysNewsData.setGoodYe(goodYe);
					Log.i("daysnews","good ye ad position   " + goodYe.getCustom().getPosition());
					if (goodYe.getCustom().getPosition() - 1  >= tlData.daysNewsList.size()) {
						tlData.daysNewsList.add(daysNewsData);
					} else {
						tlData.daysNewsList.add(goodYe.getCustom().getPosition() - 1, daysNewsData);
					}
				}
			}
			// 分批请求评论数，每批最多100条
			int requestCmtCount = (tlData.daysNewsList.size() + 99) / 100;
			for (int i = 0; i < requestCmtCount; i++) {
				if(i*100 + 100 < tlData.daysNewsList.size()) {
					// Each batch is copied into a new list that still holds the same DaysNews
					// objects, so counts written into them show in the adapter.
					requestDaysNewsCmtCount(false, new ArrayList<DaysNews>(tlData.daysNewsList.subList(i*100, i*100 + 100)));
				} else {
					requestDaysNewsCmtCount(false, new ArrayList<DaysNews>(tlData.daysNewsList.subList(i*100, tlData.daysNewsList.size())));
				}
			}

		}

		// 加入每日要闻的分隔符
		if (tlData.getDaysNewsByCount(mCurrentPage * mPageCount).size() > 0) {
			DaysNews splitLineEntry = new DaysNews();
			splitLineEntry.setId("-1");
			data.add(splitLineEntry);
		}

		// Shows mCurrentPage * mPageCount items, for example up to 40 on page 2 with 20 per page.
		for (DaysNews n : tlData.getDaysNewsByCount(mCurrentPage * mPageCount)) {
			data.add(n);
		}

		if (data.size() == 0) {
			mEmptyView.setEmptyType(2);
		}
		Log.i("daysnews", "data size after add daysnews:  " +  data.size());
		// Replaces the adapter's list on every bind, so the load-more items appended at onLoadMore
		// are rebuilt from mTLData here.
		mAdapter.setData(data);
		mAdapter.notifyDataSetChanged();
		// 要闻数量大于已显示的数量，就打开上拉加载更多的功能
		if (tlData.daysNewsList.size() > mCurrentPage * mPageCount) {
			mListView.setPullLoadEnable(true);
		}
	}
	
	/**
	 * adType 1 takes a CMS ad and adType 2 a GoodYe ad; any other wrapper still adds a carousel
	 * page, with a null image URL.
	 */
	private void bindSlipViewData(final List<TopLineData.AdWrapper> ads) {
		if (ads != null && ads.size() > 0) {
			List<TopLineData.TlHeaderInfo> tlHeaderInfoList = new ArrayList<TopLineData.TlHeaderInfo>();
			for (TopLineData.AdWrapper ad : ads) {
				TopLineData.TlHeaderInfo info = new TopLineData.TlHeaderInfo();
				String url = null;
				String adName = null;
				String statisticStr = null;
				if (ad.adType == 1 && ad.cmsAd != null) {
					CmsAdPositionModel cmsAd = ad.cmsAd;
					url = cmsAd.getDefaultAd().getPicUrl();
					adName = cmsAd.getDefaultAd().getAdName();
					statisticStr = AdvertisingManager2.getStatisticStr(ad.cmsAd);
					if (!TextUtils.isEmpty(statisticStr)) {
						ad.cmsAd.getDefaultAd().setStatisticsId(statisticStr);
						// A display statistic is sent for each ad on every bind that reaches here,
						// as long as its statistic string is non-empty.
						BIStatistics.setMoudleAD(ad.cmsAd.getDefaultAd().getId(), ad.cmsAd.getDefaultAd().getAdName(), ad.cmsAd.getDefaultAd().getStatisticsId(), BIBaseStatistics.ADAction.display);
					}
					
				} else if (ad.adType == 2 && ad.yeAd != null) {
					GoodYe yeAd = ad.yeAd;
					info.setYeAd(yeAd);
					url = yeAd.getCustom().getAd_url();
					adName = yeAd.getCustom().getAd_title();
					statisticStr = AdvertisingManager2.getStatisticStr(ad.yeAd);
					if (!TextUtils.isEmpty(statisticStr)) {
						ad.yeAd.setStatisticsId(statisticStr);
						BIStatistics.setMoudleAD(ad.yeAd.getOriginalityId(), ad.yeAd.getCustom().getAd_title(), ad.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
					}
				}
				
				info.setImageUrl(url);
				tlHeaderInfoList.add(info);
			}
			mSlipView.setViews(tlHeaderInfoList);
			mSlipView.setCurrentPage(0);
			mSlipView.setAutoLooper(true);
			mSlipView.setAutoSlipping(true);
			mSlipView.setLooperTime(5000);
			mSlipView.setIndicatorPadding(6);
			mSlipView.setIndicatorDrawable(R.drawable.icon_indicator_nor2, R.drawable.icon_indicator_sel2);
			mSlipView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
				@Override
				public void onItemClicked(int index) {
					// An index past the end is clamped to the last ad, so a click never reads
					// beyond the list.
					TopLineData.AdWrapper ad = ads.get(index >= ads.size() ? ads.size() - 1 : index);
					if (ad == null) {
						L.d("Click topline big item, but the object is null, index: " + index);
					} else if (ad.adType == 1 && ad.cmsAd != null) {
						CmsAdPositionModel cmsAd = ad.cmsAd;
						PageCtrl.advertisingSkip(TopLineActivity.this, cmsAd);
						
					} else if (ad.adType == 2 && ad.yeAd != null) {
						GoodYe yeAd = ad.yeAd;
						PageCtrl.advertisingSkip(TopLineActivity.this, yeAd);
					}
					BIStatistics.setEvent("Top10-头条轮播图", "具体位置", "" + index);
				}
			});
			mSlipView.showRootView();
		} else {
			mSlipView.hideRootView();
		}
	}
	
	// tip 获得八个按钮的数组
	private ArrayList<TopLineEntry> getEntryList() {
		// Returns the shared list from SystemProperty and changes its entries in place. Only the
		// first entry whose url contains "giftentry" is touched; its mark is cleared while the gift
		// flag is unset, and its listener is set only while the flag is set.
		ArrayList<TopLineEntry> eightEntry = SystemProperty.toplineTabProperty.eightEntry;
		for (TopLineEntry tl : eightEntry) {
			if (tl.url.contains("giftentry") && !mGiftMarkFlag) {
				tl.hasNew = false;
				break;
			}
			if (tl.url.contains("giftentry") && mGiftMarkFlag) {
				tl.hasNew = mGiftMarkFlag;
				// The click clears the flag and makes the full latest list the known gifts, so the
				// next hint shows the mark only for later gifts.
				tl.clickListener = new TopLineEntry.OnClickListener() {
					@Override
					public void onClick() {
						mGiftMarkFlag = false;
						mGifts = mNewGifts;
						GiftHintManager.addUserGiftList(getBaseContext(), mNewGifts, "pref_gift_hint_giftlist_topline");
					}
				};
				break;
			}
		}
		return eightEntry;
	}
	
	
	
	
	/**
	 * 联网获取当前列表页所有新闻的评论数及跟帖数
	 */
	private void requestDaysNewsCmtCount(boolean isIgnoreCache, final List<DaysNews> dataList) {
		Log.i("daysnews", "request daysnews cmt count  list size    " + dataList.size());
		StringBuilder srcIdBuilder = new StringBuilder();
		if (dataList != null && dataList.size() > 0) {
			for (DaysNews newsDetail : dataList) {
				if (newsDetail.getGoodYe() != null) {
					continue;
				}

				if (newsDetail.getCmsAdList().size() > 0) {
					continue;
				}
				srcIdBuilder.append(CyanUtil.getCyanParamsFromDaysNews(newsDetail));
				srcIdBuilder.append(",");
			}
			String srcIds = srcIdBuilder.toString();
			if (!TextUtils.isEmpty(srcIds)) {
				// Strips the trailing comma: "a,b," becomes "a,b".
				srcIds = srcIds.substring(0, srcIds.length() - 1);
			}
			
			int caheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
			// The isIgnoreCache flag only switches the cache mode passed to RequestManager, from
			// CACHE_TYPE_NETWORK_FIRST to CACHE_TYPE_NOCACHE.
			if (isIgnoreCache) {
				caheType = RequestManager.CACHE_TYPE_NOCACHE;
			}
			
			JSONObject job = new JSONObject();
			try {
				job.put("topic_source_id", srcIds);
			} catch (JSONException e) {
				L.e("Json error when load comments, topicID: " + srcIds);
			}

			final String sourceIds = srcIds;
			RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					notifyUI(content);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					Log.i("aaa", "aaa");
				}

				@Override
				public void onCacheLoaded(String content) {
					notifyUI(content);
				}
				
				public void notifyUI(String content) {
					// The parser is given the same id string sent in the request, so it can match
					// the returned counts to dataList.
					CYCommentCountsParser parse = new CYCommentCountsParser(sourceIds);
					try {
						JSONObject mJson = new JSONObject(content);
						parse.parseDaysNewsCommentData(mJson, dataList);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			RequestManager.getInstance(TopLineActivity.this).requestData(RequestManager.REQ_TYPE_CYAN_COUNT, job.toString(), mLoadTopicListener, caheType);
		}
	}

	
	/**
	 * Same flow as requestDaysNewsCmtCount, but for NewsDetail items with no skipping and parsed
	 * with parseCommentData.
	 */
	private void requestCmtCount(boolean isIgnoreCache, final List<NewsDetail> dataList) {
		StringBuilder srcIdBuilder = new StringBuilder();
		if (dataList != null && dataList.size() > 0) {
			for (NewsDetail newsDetail : dataList) {
				srcIdBuilder.append(CyanUtil.getCyanParamsFromNews(newsDetail));
				srcIdBuilder.append(",");
			}
			String srcIds = srcIdBuilder.toString();
			if (!TextUtils.isEmpty(srcIds)) {
				srcIds = srcIds.substring(0, srcIds.length() - 1);
			}
			
			int caheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
			if (isIgnoreCache) {
				caheType = RequestManager.CACHE_TYPE_NOCACHE;
			}
			
			JSONObject job = new JSONObject();
			try {
				job.put("topic_source_id", srcIds);
			} catch (JSONException e) {
				L.e("Json error when load comments, topicID: " + srcIds);
			}

			final String sourceIds = srcIds;
			RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					notifyUI(content);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
				}

				@Override
				public void onCacheLoaded(String content) {
					notifyUI(content);
				}
				
				public void notifyUI(String content) {
					CYCommentCountsParser parse = new CYCommentCountsParser(sourceIds);
					try {
						JSONObject mJson = new JSONObject(content);
						parse.parseCommentData(mJson, dataList);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			RequestManager.getInstance(TopLineActivity.this).requestData(RequestManager.REQ_TYPE_CYAN_COUNT, job.toString(), mLoadTopicListener, caheType);
		}

	}
	
}
