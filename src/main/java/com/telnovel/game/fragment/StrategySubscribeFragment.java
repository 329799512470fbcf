/*
 * Shows the user's subscribed strategies read from a content provider, with an edit mode and a
 * pull-down refresh. onTabResume reads the database on the POOL thread and posts the result to the
 * handler, which fills the adapter and starts a refresh when isAfter30Min holds for the last
 * bubble fetch time. A refresh sends a bubble request and a strategy-update request; their
 * responses are parsed and written to the database off the main thread. Those writes fire the
 * ContentObserver, which schedules another read, so the list is redrawn from the database and
 * never straight from a response. Taps on the empty view or the add button ask the host, through
 * ChangeToTabLisener, to switch tabs.
 */
package com.telnovel.game.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SubscribeStrategyAdapter;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.BubbleParse;
import com.telnovel.game.parse.api.StrategyUpdateParse;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */

public class StrategySubscribeFragment extends TabContentFragment implements View.OnClickListener {

    private static final String TAG = "SubscribeFragment";
    private static final String PAGENAME = "订阅页";
	// handle what
	private final int MSG_READSTRATEGY_SUB_SUCC = 0; // 本地订阅成功
	private final int MSG_READSTRATEGY_SUB_FAIL = 1; // 本地订阅失败
	private final int MSG_LOADSTRATEGY_NEWS_SUCC = 2; // 网络更新订阅攻略列表成功
	private final int MSG_LOADSTRATEGY_NEWS_FAIL = 3; // 网络更新订阅攻略列表失败
	private final int MSG_LOADSTRATEGY_BUBBLE_SUCC = 4; // 网络更新订阅气泡成功
	private final int MSG_LOADSTRATEGY_BUBBLE_FAIL = 5; // 网络更新订阅气泡失败
																						
	/**
	 * Posted by the ContentObserver to trigger a database reread.
	 */
	private final int MSG_READ_SUB_STRATEGY = 6; // 读攻略数据库
	private final int MSG_READSTRATEGY_SUB_SUCC_FIRST = 7;

	// ui
	private XListView lv_list;
	private View iv_addsub, iv_addsub_anim;
	private ImageView iv_edit;
	private View v;

	private SubscribeStrategyAdapter adapter;
	/**
	 * Holds the newest strategy-update listener; a response from an older listener is dropped by
	 * the identity check in its sendMessage.
	 */
	private RequestManager.DataLoadListener dataloadListner;

	/**
	 * Replaced as a whole by the worker in readSubStrategys, then read on the main thread by the
	 * handler and by the request builders.
	 */
	private List<Strategy> subStrategyList = new ArrayList<Strategy>();

	private boolean needRefresh = true;

	/**
	 * Last successful bubble fetch time, loaded from the request cache or set when a fetch
	 * succeeds; it decides whether a refresh starts on its own.
	 */
	private long cacheTime;

	private boolean isEdit = false;

	private NormalEmptyView emptyView;

	// change db
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Removing the pending message first merges a burst of change notifications into one
			// reread, 300 ms after the last one.
			handler.removeMessages(MSG_READ_SUB_STRATEGY);
			handler.sendEmptyMessageDelayed(MSG_READ_SUB_STRATEGY, 300);
		}
	};
    private ChangeToTabLisener changetotablisener;

	// ----------handler-----------
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before onCreateView has set lv_list are dropped.
			if (lv_list == null) {
				return;
			}
			switch (msg.what) {
			case MSG_READ_SUB_STRATEGY: // 重新读取数据库
				readSubStrategys();
				L.i(TAG, "db发生变化了");
				break;
			case MSG_READSTRATEGY_SUB_SUCC: // 本地订阅数据读取成功
				lv_list.stopRefresh();
				needRefresh = false;
				emptyView.setEmptyType(3);
				if (adapter != null) {
					adapter.setDate(subStrategyList);
					if (subStrategyList != null) {
						// 正在刷新时不更新
						if (!lv_list.isRefreshing()) {
							adapter.notifyDataSetChanged();
						}
						if (subStrategyList == null || subStrategyList.size() == 0) {
							iv_edit.setVisibility(View.GONE);
							if (isEdit) {
								// isEdit is true here, so this makes it false: an empty list
								// always leaves edit mode.
								isEdit = !isEdit ? true : false;
								checkEdit();
								adapter.setEdit(isEdit);
								adapter.notifyDataSetChanged();
							}
						} else {
							iv_edit.setVisibility(View.VISIBLE);
							// Loads the stored fetch time for the current list before deciding
							// whether it is stale.
							loadCacheTime();
							if (isAfter30Min(cacheTime)) {
								// Starts the list's pull-down refresh.
								lv_list.startRefresh();
							}
						}
					}
				}
				break;
			case MSG_READSTRATEGY_SUB_FAIL: // 本地订阅数据读取失败
				emptyView.setEmptyType(2);
				lv_list.stopRefresh();
				adapter.notifyDataSetChanged();
				break;
			// The strategy-update result changes nothing in the UI; only the bubble messages end
			// the refresh indicator.
			case MSG_LOADSTRATEGY_NEWS_SUCC:
				break;
			case MSG_LOADSTRATEGY_NEWS_FAIL:
				break;
			case MSG_LOADSTRATEGY_BUBBLE_SUCC: // 气泡更新完成
				// Shown as the last refresh time; loadCacheTime later reads the time from the
				// request cache.
				cacheTime = System.currentTimeMillis();
				lv_list.setSuccRefreshTime(cacheTime);
				lv_list.stopRefresh();
				break;
			case MSG_LOADSTRATEGY_BUBBLE_FAIL: // 气泡更新失败
				lv_list.stopRefresh();
				break;
			default:
				break;
			}
		}
	};

	// 下拉刷新回调
	private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh(XListView listView) {
			switch (listView.getId()) {
			case R.id.lv_list:
				// Both requests run side by side; only the bubble result stops the refresh.
				loadBubbles();
				loadStrategyUpdate();
				break;
			default:
				break;
			}
		}

		@Override
		public void onLoadMore(XListView listView) {
			switch (listView.getId()) {
			case R.id.lv_list:
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view exists and kept in the field, so the same adapter is reattached
		// each time the view is built again.
		adapter = new SubscribeStrategyAdapter(mContext);
		// Passing true means changes to any URI below CONTENT_URI also trigger a reread; the
		// observer stays registered until onDestroy.
		mContext.getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true,
				mObserver);
        L.e("订阅页面onCreate!!!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i(TAG, "onCreateView");
		v = inflater.inflate(R.layout.fragment_subscribe, container, false);
		init();
		return v;
	}

	/**
	 * Views must be looked up first, because initData and initListener use them.
	 */
	private void init() {
		initViews();
		initData();
		initListener();
	}

	/**
	 * ui
	 */
	private void initViews() {
		lv_list = (XListView) v.findViewById(R.id.lv_list);
		lv_list.setPullLoadEnable(false);
		lv_list.setPullRefreshEnable(true);
		lv_list.setScrollable(true);
		lv_list.setXListViewListener(xlistener);

		iv_addsub_anim = v.findViewById(R.id.iv_addsub_anim);
		iv_addsub = v.findViewById(R.id.iv_addsub);
		iv_edit = (ImageView) v.findViewById(R.id.iv_edit);

		emptyView = (NormalEmptyView) v.findViewById(R.id.xlist_empty);
		lv_list.setEmptyView(emptyView);
	}

	// 数据初始化
	private void initData() {
		lv_list.setAdapter(adapter);
		emptyView.setEmptyRes(R.string.strategy_sub_empty);
		// isEdit outlives the view, so a rebuilt view shows the icon for the current mode.
		checkEdit();
	}

	private void initListener() {
		iv_addsub.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		emptyView.setOnClickListener(this);
	}

	private void checkEdit() {
		if (isEdit == false) {
			iv_edit.setImageResource(R.drawable.selector_sub_edit);
		} else {
			iv_edit.setImageResource(R.drawable.selector_sub_done);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.xlist_empty:
            // Nothing happens if the host has not set a listener.
            if (changetotablisener != null)
                changetotablisener.onChangeToTab(1, 2);
			break;
		case R.id.iv_edit:
			// Flips edit mode and redraws every row with the new mode.
			isEdit = isEdit ? false : true;
			checkEdit();
			adapter.setEdit(isEdit);
			adapter.notifyDataSetChanged();
			break;
		case R.id.iv_addsub:
            if (changetotablisener != null)
                changetotablisener.onChangeToTab(1, 2);
			break;
		}
	}

	// 更新订阅攻略
	private void loadStrategyUpdate() {
		// With no subscriptions, no request is sent.
		if (subStrategyList != null && subStrategyList.size() > 0) {
			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
			RequestManager.Request req = RequestBuilder.getStrategyUpdateRequest(subStrategyList);
			dataloadListner = new RequestManager.DataLoadListener() {
				// 联网回调
				@Override
				public void onSuccess(final int statusCode,final String content) {
					sendMessage(false, content);
				}

				@Override
				public void onCacheLoaded(String content) {
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_FAIL);

				}

				private void sendMessage(final boolean isFromCache,
						final String content) {
					// A newer refresh has replaced dataloadListner, so this stale response is
					// ignored.
					if (dataloadListner == this) {
						// Parsing and the database write run on POOL, off the main thread.
						POOL.execute(new Runnable() {
							@Override
							public void run() {
								Message msg = handler.obtainMessage();
								if (isFromCache) {
									msg.obj = "cache";
								}

								try {
									// 解析
									StrategyUpdateParse strategyParse = new StrategyUpdateParse(
											content);
									// 获取数据
									List<Strategy> strategys = strategyParse
											.getStrategys();
									// An empty or null result reports success without writing
									// anything.
									if (strategys != null
											&& strategys.size() > 0) {
										// 保存数据
										DBUtil.updateStrategysApplyBatch(
												mContext.getContentResolver(),
												strategys);
									}

									msg.what = MSG_LOADSTRATEGY_NEWS_SUCC;
								} catch (Exception e) {
									msg.what = MSG_LOADSTRATEGY_NEWS_FAIL;
									// The finally block still runs after this return, so the
									// failure message is sent.
									return;
								} finally {
									handler.sendMessage(msg);
								}
							}
						});
					}

				}

			};

			RequestManager.getInstance(mContext).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_IGNORE_TIME);
		} else {
			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
		}
	}

	// 更新订阅气泡
	private void loadBubbles() {
		if (subStrategyList != null && subStrategyList.size() > 0) {

			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
			RequestManager.Request req = RequestBuilder.getStrategyBubbleRequest(subStrategyList);
			RequestManager.DataLoadListener listener = new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(final int statusCode,final String content) {
					sendMessage(false, content);
				}

				@Override
				public void onCacheLoaded(String content) {

				}

				private void sendMessage(final boolean isFromCache,
						final String content) {
						// There is no staleness check here, unlike in loadStrategyUpdate, so every
						// bubble response is parsed and stored.
						POOL.execute(new Runnable() {
							@Override
							public void run() {
								Message msg = handler.obtainMessage();
								if (isFromCache) {
									msg.obj = "cache";
								}

								try {
									// 解析
									BubbleParse strategyParse = new BubbleParse(
											content);
									// 获取数据
									List<Strategy> strategys = strategyParse
											.getStrategys();
									if (strategys != null
											&& strategys.size() > 0) {
										// 保存数据
										DBUtil.updateBubblesApplyBatch(
												mContext.getContentResolver(),
												strategys);
									}

									msg.what = MSG_LOADSTRATEGY_BUBBLE_SUCC;
								} catch (Exception e) {
									L.i(TAG, "loadBubbles fail:" + e);
									msg.what = MSG_LOADSTRATEGY_BUBBLE_FAIL;
									return;
								} finally {
									handler.sendMessage(msg);
								}
							}
						});
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					lv_list.stopRefresh();
					handler.sendEmptyMessage(MSG_LOADSTRATEGY_BUBBLE_FAIL);
					// Shows the error to the user as a toast.
					UIHelper.toastAsync(mContext, error);
				}
			};

			RequestManager.getInstance(mContext).requestData(req, listener, RequestManager.CACHE_TYPE_IGNORE_TIME);
		} else {
			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
		}
	}

	// 加载上次更新时间
	private void loadCacheTime() {
		// Builds the same bubble request as loadBubbles from the current list, so the time found
		// belongs to that list's request.
		RequestManager.Request req = RequestBuilder.getStrategyBubbleRequest(subStrategyList);
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(req);
		lv_list.setCacheTime(cacheTime);
		L.i(TAG, "loadCacheTime:" + cacheTime);
	}

	// 读取数据库中的订阅攻略
	private void readSubStrategys() {
		if (emptyView != null) {
			emptyView.setEmptyType(1);
		}
		// The database read runs on POOL; a null result or an exception posts the failure message.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Strategy> tempsubStrategys = DBUtil
							.getSubscribeStrategysWithBubble(mContext
									.getContentResolver());
					if (tempsubStrategys != null) {
						// Assigned on the worker thread before the message is posted, so the
						// handler sees the new list.
						subStrategyList = tempsubStrategys;
						handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_SUCC);
					} else {
						handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		mContext.getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		L.i(TAG, "onResume");
		// Runs on every resume, but the animation plays at most once per day.
		startSubAnim();
	}

	@Override
	public void onTabResume() {
		L.i(TAG, "onTabResume");
		// The database is reread each time the tab is shown.
		readSubStrategys();
        EventReporter2.onPageStart(mContext,"主界面",PAGENAME);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		L.i(TAG, "onDestroyView");
		// The adapter is detached here but kept in the field; initData attaches it again when the
		// view is rebuilt.
		lv_list.setAdapter(null);
		super.onDestroyView();
	}

	public void startSubAnim() {
		// On first use the stored value is 0, a 1970 date, so dayDiff is not zero and the
		// animation plays.
		long animtime = SharedPreferenceManager.read(getActivity(),
				"sp_name_default",
				"pref_key_animtime", 0l);
		long now = System.currentTimeMillis();
		Date taday = new Date(now);
		Date cacheDay = new Date(animtime);
		if (DateUtil.dayDiff(taday, cacheDay) != 0) {
			// The time is saved before animating, so later resumes on the same day skip the
			// animation.
			SharedPreferenceManager.write(getActivity(),
					"sp_name_default",
					"pref_key_animtime", now);
			iv_addsub_anim.clearAnimation();
			Animation ani = AnimationUtils.loadAnimation(mContext,
					R.anim.add_sub_rotate);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The plain icon is hidden while its animated copy rotates; onAnimationEnd
					// swaps them back.
					iv_addsub.setVisibility(View.INVISIBLE);
					iv_addsub_anim.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					iv_addsub.setVisibility(View.VISIBLE);
					iv_addsub_anim.setVisibility(View.INVISIBLE);
				}
			});
			iv_addsub_anim.startAnimation(ani);
		}
	}

    /**
     * Must be called by the host before the empty-view and add-button taps can switch tabs.
     */
    public void setChangeToTabLisener(ChangeToTabLisener changetotablisener) {
        this.changetotablisener = changetotablisener;
    }
}
