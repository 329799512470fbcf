/*
 * Shows the show home page: a pull-to-refresh list of hot rooms, with a header of up to three
 * recommended rooms. loadData requests the index through RequestManager with network-first
 * caching; onLoadDataSuccess parses the JSON, refills mShowRooms and the header, then posts to
 * mHandler. mHandler stops the refresh, sets the empty-view state and notifies the adapter.
 * onResume starts a refresh on the first display, or when the cached index request is at least 20
 * seconds old. Tapping a hot or recommended room opens that room and, for a logged-out user,
 * records it in the local show history.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyShowHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 秀场首页
 */
public class ShowHomePageActivity extends Activity implements View.OnClickListener,
		ShowRoomGridViewAdapter.OnItemClickListener, XListView.IXListViewListener {
	private static String TAG = "ShowHomePageActivity";

	private static final int MSG_LOAD_FAIL = -1;
	private static final int MSG_NOTIFY_LIST_VIEW = 0;
	/**
	 * The same parameter pair builds the load request in loadData and the cache-time lookup in
	 * onResume, so both must stay identical for the freshness check to find the cached entry.
	 */
	private static final String REQUEST_PARAM_UCT = "0";
	private static final String REQUEST_PARAM_HCT = "500";

	private ImageLoadView milv;
	/** 自动刷新的间隔时间*/
	private static final int INTERVAL_TIME_LOAD_DATA = 20000;

	private ArrayList<ShowRoomBean> mShowRooms;
	private ShowRoomGridViewAdapter mAdapter;
	private RecommendViewHolder mRecommendViewHolder;
	private NormalEmptyView mEmptyView;

	/**
	 * A Handler made with the no-argument constructor uses the looper of the thread that builds
	 * the activity, so the list and empty-view updates run there. Loading sets the empty view to
	 * type 1, an empty success sets type 3, and a failure sets type 2.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTIFY_LIST_VIEW:
					mListView.stopRefresh();
					// The emptiness check runs only on success; the failure branch always sets
					// type 2, even when older rooms are still listed.
					if (mShowRooms.size() == 0) {
						mEmptyView.setEmptyType(3);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case MSG_LOAD_FAIL:
					mListView.stopRefresh();
					mEmptyView.setEmptyType(2);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};
	private XListView mListView;
	/**
	 * Becomes true only after a load that returns at least one hot room, so until then every
	 * onResume refreshes, whatever the cache age.
	 */
	private boolean hasInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_fragment_main);
		initViews();
		initData();
	}


	private void initViews() {
		findViewById(R.id.iv_shop).setOnClickListener(this);
		findViewById(R.id.iv_history).setOnClickListener(this);
		LinearLayout mHeader = (LinearLayout) findViewById(R.id.v_header);
		// The header comes from the activity layout, so it has to leave its parent first; adding a
		// view that still has a parent throws IllegalStateException.
		ViewParent parent = mHeader.getParent();
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(mHeader);
		// Rows of a list view need AbsListView.LayoutParams, so the layout params taken from the
		// layout are replaced.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mRecommendViewHolder = new RecommendViewHolder(mHeader);

		mListView = (XListView) findViewById(R.id.lv_show_roomlist);
		mListView.addHeaderView(mHeader);
		// Pull-up loading is off, so only a pull-down refresh reaches loadData through onRefresh,
		// and onLoadMore stays empty.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty);
		mEmptyView.setEmptyType(1);
		// The list shows the empty view when the adapter has no rows, and tapping it retries
		// through onClick, which calls loadData.
		mEmptyView.setOnClickListener(this);
		mListView.setEmptyView(mEmptyView);

	}

	private void initData() {
		mShowRooms = new ArrayList<ShowRoomBean>();
		// The adapter holds this same list instance, so the list is changed in place with clear
		// and addAll rather than replaced, and changes appear only after notifyDataSetChanged.
		mAdapter = new ShowRoomGridViewAdapter(this, mShowRooms);
		mAdapter.setContextName("Top10-秀场首页列表");
		mAdapter.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		milv = new ImageLoadView(this);
		ShowUtil.syncShowGifts(ShowHomePageActivity.this, milv);

	}

	/** 检测刷新 */
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		long lastRequestTime = RequestManager.getInstance(this).getCacheTime(RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT));
		// For example, once hasInited is set and the cached request is 15000 ms old, 15000 < 20000
		// and nothing reloads; at 25000 ms a refresh starts.
		if (!hasInited || System.currentTimeMillis() - lastRequestTime >= INTERVAL_TIME_LOAD_DATA) {
			mListView.startRefresh();
		}
        EventReporter2.onPageStart(this, "秀场首页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_empty:
				loadData();
				break;
			case R.id.iv_shop: {
				ShowShopActivity.startPage(this, false);
				ShowBIHelper.addEvent("2级Tab-秀场商城");
			}
			break;
			case R.id.iv_history: {
				Intent toMyShowHistoryAndSubscribed = new Intent(this, MyShowHistoryAndSubscribedActivity.class);
				this.startActivity(toMyShowHistoryAndSubscribed);
				ShowBIHelper.addEvent("2级Tab-秀场我的订阅");
			}
			break;
			default:
				break;
		}
	}

	private void loadData() {
		L.i(TAG, "Load Data");
		// Resets the empty view to its loading type before each request, so an earlier failure
		// state is cleared.
		mEmptyView.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);
		RequestManager.DataLoadListener listener = new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(String json) {
				onLoadDataSuccess(json);
			}

			@Override
			public void onSuccess(int code, String json) {
				onLoadDataSuccess(json);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				UIHelper.toast(ShowHomePageActivity.this, error);
				onLoadDataFail();
			}
		};

		// Cache and network results both go to onLoadDataSuccess. If both arrive, each accepted
		// result clears the lists before adding, so rooms are replaced, not duplicated.
		RequestManager.getInstance(this).requestData(request, listener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	private void onLoadDataSuccess(String json) {
		ShowRoomListDataParser.ResultBean result = ShowRoomListDataParser.parseShowHomePageJsonToData(json);
		// Only a parsed result with code 000000 is applied; a null parse or any other code takes
		// the failure path.
		if (result != null && "000000".equals(result.code)) {
			if (result.code.equals("300000") || result.code.equals("000000")) {
				mShowRooms.clear();
				mRecommendViewHolder.clear();
			}

			// An empty or missing hot list leaves mShowRooms cleared, which leads to empty type 3
			// in the handler, and hasInited stays unset.
			boolean isHotDataAvailable = result.hotRoomList != null && result.hotRoomList.size() > 0;
			if (isHotDataAvailable) {
				hasInited = true;
				mShowRooms.addAll(result.hotRoomList);
			}
			// The header is filled whether or not hot rooms arrived.
			mRecommendViewHolder.fillData(result.recommendRoomList);

			// The successful refresh time is recorded only on this path, not on failure.
			mListView.setSuccRefreshTime(System.currentTimeMillis());
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		} else {
			onLoadDataFail();
		}
	}

	private void onLoadDataFail() {
		mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
	}

	@Override
	public void onItemClick(ShowRoomBean showRoomBean) {
		L.i(TAG, "click hot room: " + showRoomBean);
		Intent intent = new Intent(this, ShowRoomActivity.class);
		// The room activity reads the room id from the "roomid" extra; the recommend clicks below
		// use the same key.
		intent.putExtra("roomid", showRoomBean.roomId);
		this.startActivity(intent);
		// History is saved locally only for logged-out users, and only after the room activity has
		// been started.
		if(!PPUtil.isLogined()) {
			ShowHistory history = ShowHistory.createFromShowRoomBean(showRoomBean);
			ShowHistory.insertOrUpdateToLocalDB(this, history);
		}
	}

	@Override
	public void onRefresh(XListView view) {
		loadData();
	}

	@Override
	public void onLoadMore(XListView view) {
		
	}

	/**
	 * Holds the header with three photo slots and a more button. Each photo's plain tag holds its
	 * ShowRoomBean, and a keyed tag holds its position from 1 to 3 for statistics.
	 */
	private class RecommendViewHolder implements View.OnClickListener {
		private final ImageLoadView mIvPhoto1;
		private final ImageLoadView mIvPhoto2;
		private final ImageLoadView mIvPhoto3;
		public static final int DATA_NUM = 3;

		private final ImageView mBtnMore;
		private View mHeaderRecommendContent;
		public boolean hasData = false;


		private RecommendViewHolder(View view) {
			mHeaderRecommendContent = view.findViewById(R.id.v_head_content);
			mHeaderRecommendContent.setVisibility(View.GONE);
			mIvPhoto1 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo1);
			// All three photos use R.id.iv_recommend_photo1 as the key, because onClick reads the
			// position back under that one key.
			mIvPhoto1.setTag(R.id.iv_recommend_photo1, 1);
			mIvPhoto2 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo2);
			mIvPhoto2.setTag(R.id.iv_recommend_photo1, 2);
			mIvPhoto3 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo3);
			mIvPhoto3.setTag(R.id.iv_recommend_photo1, 3);
			mBtnMore = (ImageView) view.findViewById(R.id.btn_show_more_recommend);

			mIvPhoto1.setDefBitmapResID(R.drawable.def_gray_normal);
			mIvPhoto2.setDefBitmapResID(R.drawable.def_gray_normal);
			mIvPhoto3.setDefBitmapResID(R.drawable.def_gray_normal);
			mIvPhoto1.setOnClickListener(this);
			mIvPhoto2.setOnClickListener(this);
			mIvPhoto3.setOnClickListener(this);
			mBtnMore.setOnClickListener(this);
			hasData = false;
		}

		/**
		 * Fills slots in order and ignores items past the third. With two rooms, slots 1 and 2 get
		 * images and tags, and slot 3 keeps the null tag from clear, so tapping it opens nothing.
		 * With zero rooms the header stays hidden.
		 */
		public void fillData(ArrayList<ShowRoomBean> data) {
			int size = data.size();
			if (size > 0) {
				hasData = true;
				ShowRoomBean room1 = data.get(0);
				mIvPhoto1.loadImage(room1.picUrl);
				mIvPhoto1.setTag(room1);
				if (size > 1) {
					ShowRoomBean room2 = data.get(1);
					mIvPhoto2.loadImage(room2.picUrl);
					mIvPhoto2.setTag(room2);
					if (size > 2) {
						ShowRoomBean room3 = data.get(2);
						mIvPhoto3.loadImage(room3.picUrl);
						mIvPhoto3.setTag(room3);
					}
				}
				mHeaderRecommendContent.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Hides the header and nulls the room tags. The keyed position tags and the loaded images
		 * are left in place.
		 */
		public void clear() {
			mHeaderRecommendContent.setVisibility(View.GONE);
			mIvPhoto1.setTag(null);
			mIvPhoto2.setTag(null);
			mIvPhoto3.setTag(null);
			hasData = false;
		}

		@Override
		public void onClick(View v) {
			if (v == mBtnMore) {
				Intent recommendList = new Intent(ShowHomePageActivity.this, ShowRecommendListActivity.class);
				ShowHomePageActivity.this.startActivity(recommendList);
				ShowBIHelper.addEvent("2级Tab-秀场推荐新主播");
			} else {
				ShowRoomBean tag = (ShowRoomBean) v.getTag();
				// The statistics event fires for every photo tap, including an empty slot, because
				// it runs before the null check.
				ShowBIHelper.beginSetEvent("Top10-秀场首页推荐").addParam("具体位置", "" + v.getTag(R.id.iv_recommend_photo1)).end();
				if (tag != null) {
					L.i(TAG, "click recommend: " + tag);
					Intent intent = new Intent(ShowHomePageActivity.this, ShowRoomActivity.class);
					intent.putExtra("roomid", tag.roomId);
					ShowHomePageActivity.this.startActivity(intent);
					// Follows the same rule as onItemClick: history is written locally only for a
					// logged-out user.
					if(!PPUtil.isLogined()){
						ShowHistory history = ShowHistory.createFromShowRoomBean(tag);
						ShowHistory.insertOrUpdateToLocalDB(ShowHomePageActivity.this, history);
					}
				}
			}
		}
	}
}
