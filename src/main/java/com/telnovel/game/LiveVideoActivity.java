/*
 * Screen for a live video room: initData fills URL, title, cover and viewer count from the launch
 * intent, then, if the network is up, requests the room's live info and overwrites those fields
 * from the response. The room ID comes from a serialized GameLiveDetailInfo extra when one is
 * present, otherwise from the short "i" extra. A headset-plug receiver is registered in initData
 * and unregistered in onDestroy, and Back is routed through a push-aware path.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.tencent.android.tpush.XGPushManager;

public class LiveVideoActivity extends BaseActivity {
	
	private static final String TAG = "LiveVideoActivity";
	public static final String INTENT_LIVE_BEAN = "intent_live_bean";
	public static final String INTENT_LIVE_TITLE = "intent_live_title";
	public static final String INTENT_LIVE_ROOMID = "intent_live_roomid";

	GameLiveDetailInfo liveDetail;
	String mUrl;
	String mTitle;
	String mCoverUrl;
	long onlineCount;
	String mRoomID;
	private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				intent.getIntExtra("state", -1);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		XGPushManager.onActivityStarted(this);
		EventReporter2.onPageStart(this, "直播视频播放页",null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as the one in goBackMethod,
		// see the newest launch extras; initPlayer is not rerun here.
		setIntent(intent);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.activity_livevideoplay);
	}

	@Override
	void initViews() {
	}

	private void initPlayer() {
		// These are the defaults kept when there is no intent. A GameLiveDetailInfo extra
		// overrides the URL, title, cover and viewer count, but not the room ID.
		mUrl = "http://video.example/live/index/getCidByLiveRoomId.action?liveRoomId=2173019002";
		mTitle = "";
		mCoverUrl = "";
		onlineCount = 0;
		mRoomID = "";
		// 从intent中获取需要播放的视频信息
		Intent intent = getIntent();
		if (intent != null) {
			liveDetail =  (GameLiveDetailInfo) intent.getSerializableExtra(INTENT_LIVE_BEAN);
			mTitle = intent.getStringExtra("t");
			mRoomID = intent.getStringExtra("i");
			L.d(TAG, "initPlayer  mTitle = " + mTitle + ", mRoomID = " + mRoomID);
			if (liveDetail != null) {
				mUrl = liveDetail.getUrl();
				mTitle = liveDetail.getLiveTitle();
				mCoverUrl = liveDetail.getNormalImg();
				// Long.parseLong throws NumberFormatException when the view sum is null or is not
				// a plain integer, for example a value with a decimal point.
				onlineCount = Long.parseLong(liveDetail.getViewSum());
			}
			
			// Without a network only a toast is shown and no request is made, so the fields keep
			// the values taken from the intent.
			if(!PhoneUtils.isNetworkAvailable(this))  {
				UIHelper.toast(this, R.string.no_net);
			} else {
				if (liveDetail != null) {
					L.d(TAG, "initPlayer  liveDetail.getLiveRoomId() = " + liveDetail.getLiveRoomId());
					updateLiveInfo(liveDetail.getLiveRoomId());
				} else {
					L.d(TAG, "initPlayer  , mRoomID = " + mRoomID);
					updateLiveInfo(mRoomID);
				}
			}
		}
	}
	
	/**
	 * When the PUSH_TYPE extra equals "PUSH_TYPE", Back goes through PhoneUtils.goBackOperate
	 * instead of the default. super.onBackPressed is needed here because this class's own
	 * onBackPressed calls this method.
	 */
	private void goBackMethod() {
		String type = getIntent().getStringExtra("PUSH_TYPE");
		if ("PUSH_TYPE".equals(type)) {
			PhoneUtils.goBackOperate(this);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Merges a live-info response into the fields. A null URL, title or cover keeps the old value,
	 * but whenever parsing returns data the viewer count is re-parsed, and it throws if that count
	 * is missing or non-numeric.
	 */
	private void onRefreshSucc(String response) {
		GameLiveDetailInfo data = GameLiveDetailInfo.parserVideoLiveDetail(response);
		if (data != null) {
			if(data.getUrl() != null) {
				mUrl = data.getUrl();
			}
			if(data.getLiveTitle() != null) {
				mTitle = data.getLiveTitle();
			}
			if(data.getNormalImg() != null) {
				mCoverUrl = data.getNormalImg();
			}
			onlineCount = Long.parseLong(data.getViewSum());
		}
	}
	
	/**
	 * Sends an uncached live-info request for the room, and only success is acted on; failures and
	 * cache loads are ignored. A null roomId, from a missing "i" extra, is passed on as is.
	 */
	private void updateLiveInfo(String roomId) {
		String params = ParamParseUtil.paramsVideoLiveInfo(roomId).toString();
		RequestManager.getInstance(this.mContext).requestData(
				RequestManager.REQ_TYPE_LIVE_INFO, params, new RequestManager.DataLoadListener() {

	            @Override
	            public void onSuccess(int respContent,String responseStr) {
	        		onRefreshSucc(responseStr);
	            }

	            @Override
	            public void onFailure(Throwable error, String content) {
	            }

				@Override
				public void onCacheLoaded(String content) {
				}
	        }, RequestManager.CACHE_TYPE_NOCACHE);
	}

	@Override
	void initData() {
		initPlayer();

		/* 监听耳机拔插事件 */
		registerReceiver(mHeadSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mHeadSetReceiver);
		super.onDestroy();
		
	}

	@Override
	public void onBackPressed() {
		goBackMethod();
	}

	@Override
	public void onClick(View v) {
	}
}
