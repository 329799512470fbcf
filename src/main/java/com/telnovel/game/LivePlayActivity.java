/*
 * Plays a game live stream and shows its anchor, a subscribe button, an optional game banner, and
 * a grid of related live rooms with an ad item inserted at a configured position. onCreate fills
 * shared fields from the intent, starts playback with them, then fires network requests for room
 * detail, live info, related rooms, the ad group and a server history entry. Each callback
 * overwrites the same fields (title, ids, url, list), so the last response wins. Related-list
 * results are posted to the handler, which refreshes the grid and the empty view. mPaused and
 * mPendingPlay defer starting a stream whose room detail arrives while the activity is paused
 * until onResume.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.LiveRelatedAdapter;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.VideoLiveListInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveListParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.gamebanner.GameBannerView;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.gamelive.GameLiveMediaControllerAbs;
import com.telnovel.game.view.media.gamelive.GameLiveVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏直播客户端页面
 *
 */
public class LivePlayActivity extends ScrollBaseActivity implements View.OnClickListener,
		GameLiveMediaControllerAbs.OnSubscribeClickListener, BaseVideoView.OnScreenOrientationChangeListener {
	
	
	public static final String GAME_LIVE_ROOMID = "game_live_roomid";
	public static final String GAME_LIVE_TYPE = "game_live_type";
	public static final String TAG = "LivePlayActivity";
	private GameLiveVideoView mVideoView;
	private ImageButton mbackButton;
	private TextView mTitleTextView;
	private ImageView mLevelImageView;
	private ImageView msubImageView;
	
	private GridView liveRelated;
	private LiveRelatedAdapter adapterVideoLive;
	
	private NormalEmptyView emptyLive;
	private View liveRelatedLayout;
	
	private ScrollView sv;

	
	private String mTitle;
	private String mUrl;
	private String mCoverUrl;
	private String anchorName;
	private String gameName;
	private String anchorImageUrl;
	private String mLiveRoomID;
	private String gameID;
	private String gameCode;
	private boolean mIsSubjected = false;
	private boolean mPaused = false;
	private boolean mPendingPlay = false;
	
	private GameBannerView mGameBannerView;
	
	/**
	 * Shared by the history and subscription-list requests; each callback only logs, so the
	 * results of those requests are never shown.
	 */
	RequestManager.DataLoadListener mDataLoadListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int statusCode, String content) {
			L.d(TAG, "loadSubHistory onSuccess contnet = " + content);
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			L.d(TAG, "loadSubHistory onFailure errMsg = " + errMsg);
		}

		@Override
		public void onCacheLoaded(String content) {
			L.d(TAG, "onCacheLoaded contnet = " + content);
		}

	};

	/**
	 * Backing list of the related grid. It is replaced, not only mutated: by the intent's list in
	 * initIntent and by the parsed list in onLoadLiveListSucc.
	 */
	private ArrayList<GameLiveDetailInfo> liveDetailList;
	private GameLiveDetailInfo liveDetailInfo;
	/**
	 * The ad item currently placed (or waiting to be placed) in the related list; null when no
	 * matching ad has arrived.
	 */
	private GameLiveDetailInfo liveInfoGoodYe;
	/**
	 * Insertion index for the ad item, recomputed before each insert from position and the list
	 * size.
	 */
	private int index = 2;
	/**
	 * Ad slot from the ad's custom info; -1 until an ad arrives. onLoadLiveListSucc reinserts the
	 * ad only when this is above 0.
	 */
	private int position = -1;
	
	private int requestType;
	private String masterId;
	private String masterLevel;
	public Context mContext;
	private static final int MSG_DATA_LIVE_RELATED_FAIL = 2;
	private static final int MSG_DATA_LIVE_RELATED_SUCCESS = 1;

	/**
	 * Built without an explicit Looper, so it handles messages on the thread that created the
	 * activity. The message obj is ignored; both branches read the liveDetailList field directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_LIVE_RELATED_SUCCESS:
				
					
					// adapter
					if (liveDetailList.size() > 0) {
						// An empty successful list hides the related section but leaves the empty
						// view as it was.
						liveRelatedLayout.setVisibility(View.VISIBLE);
						updateEmptyView(View.GONE, -1);
						adapterVideoLive.setData(liveDetailList);
						adapterVideoLive.notifyDataSetChanged();
					} else {
						liveRelatedLayout.setVisibility(View.GONE);

					}
				
				break;

			case MSG_DATA_LIVE_RELATED_FAIL:
				
						liveRelatedLayout.setVisibility(View.GONE);
						// Any failure, including an empty gameId, hides the related section and
						// shows the empty view with type 2.
						updateEmptyView(View.VISIBLE, 2);
					
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d(TAG, "onCreate ");
		// Assigned before super.onCreate because initData and later helpers use mContext.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_live_play);

		// The order matters: initData builds the adapter before initView attaches it to the grid.
		// initIntent runs after that, so a list passed in the intent replaces the field but only
		// reaches the adapter through setData in the handler.
		initData();
		initIntent();
		initView();
		// Starts playback right away with the intent's url. masterId is passed as null here, so
		// subscription state is first fetched in onResume or after the room detail loads.
		updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl, mCoverUrl, null,masterLevel);
		// Begins both room requests; their responses overwrite the fields just used above.
		loadLiveInfo(mLiveRoomID);
		loadLiveRelatedData(gameID);
		// Shows the empty view with type 1 while the requests are in flight. This runs after the
		// loads are started, so a fast failure message could be followed by this call.
		updateEmptyView(View.VISIBLE, 1);
		// Adds a server history entry only for a logged-in user, using the room id taken from the
		// intent.
		loadSubHistory();
	}
	
	@Override
	public boolean canScrollForward() {
		return false;
	};
	
	// 初始化数据
	private void initData() {
		liveDetailList = new ArrayList<GameLiveDetailInfo>();
		adapterVideoLive = new LiveRelatedAdapter(mContext,
				liveDetailList);
	}
	/**
	 * Makes the first onResume scroll the page to the top.
	 */
	boolean isFirst = true;
	/**
	 * Set on landscape so the next switch to portrait scrolls back to the top once.
	 */
	boolean isOrientationChanged = false;

	/**
	 * Reads the extras in two layers. The "t" title and the GAME_LIVE_ROOMID extra are used first,
	 * then every field is overwritten from the "intent_live_bean" object when present. Also called
	 * from onNewIntent after setIntent, so the fields reflect the newest intent.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			liveDetailInfo = (GameLiveDetailInfo) intent
					.getSerializableExtra("intent_live_bean");
			ArrayList<GameLiveDetailInfo> livelist = (ArrayList<GameLiveDetailInfo>) intent
					.getSerializableExtra("list");
			// When no list extra is present, the existing list is kept.
			if (livelist != null) {
				liveDetailList = livelist;
			}
			mTitle = intent.getStringExtra("t");
			mLiveRoomID = intent.getStringExtra(GAME_LIVE_ROOMID);
			// 10 is used when the type extra is absent; updateLiveInfo suppresses the banner for
			// types 2, 7 and 8.
			requestType = intent.getIntExtra(GAME_LIVE_TYPE,
					10);
			// Without the bean, gameID stays unset, so loadLiveRelatedData reports failure until a
			// room response fills it in.
			if (liveDetailInfo != null) {
				mUrl = liveDetailInfo.getUrl();
				mTitle = liveDetailInfo.getLiveTitle();
				mCoverUrl = liveDetailInfo.getNormalImg();
				gameID = liveDetailInfo.getGameId();
				gameCode = liveDetailInfo.getGameCode();
				anchorName = liveDetailInfo.getUserName();
				gameName = liveDetailInfo.getGameName();
				anchorImageUrl = liveDetailInfo.getUersImg();
				mLiveRoomID = liveDetailInfo.getLiveRoomId();
				masterId = liveDetailInfo.getMasterId();
			}
		}
	}
	
	
	private void initView() {
		mbackButton = (ImageButton) findViewById(R.id.title_back_btn);
		mbackButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.title_anchor_nickname);
		mLevelImageView = (ImageView) findViewById(R.id.anchor_level);
		msubImageView =   (ImageView) findViewById(R.id.iv_media_controller_subscribe);
		msubImageView.setOnClickListener(this);
		// 初始化bannner动态配位置
		mGameBannerView = (GameBannerView) findViewById(R.id.live_game_banner_layout);
		mGameBannerView.setVisibility(View.GONE);
		mGameBannerView.setBannerSource("头条/直播/直播间详情页广告/顶部1位");
		
		

		sv = (ScrollView) findViewById(R.id.live_sv);
		mVideoView = (GameLiveVideoView) findViewById(R.id.svv);
		mVideoView.setActivity(this);
		mVideoView.setOnSubscribeClickListener(this);
		mVideoView.setOnScreenOrientationChangeListener(this);
		mVideoView.setPlayerEventListener(new BaseVideoView.PlayerEventListener() {
			
			@Override
			public void onStart() {}
			@Override
			public void onPrepared() {}
			@Override
			public void onPaused() {
				if(mVideoView.isFullScreen()){
					//（全屏的）暂停键
					BIStatistics.setEvent("视频暂停键-直播全屏页暂停", null);
				}else{
					//（竖屏的）暂停键
					BIStatistics.setEvent("视频暂停键-直播详情页暂停", null);
				}
			}
			@Override
			public void onError(int what, int extra) {}
			@Override
			public void onCompleted() {}
		});
		
		emptyLive = (NormalEmptyView) findViewById(R.id.empty_video);
		liveRelatedLayout = findViewById(R.id.live_related_layout);
		liveRelated = (GridView) findViewById(R.id.list_live_related);

		// The adapter was created in initData, which must run before this line.
		liveRelated.setAdapter(adapterVideoLive);
		liveRelated.setOnItemClickListener(new LiveItemClickListener());

		emptyLive.setOnClickListener(this);
	}

	// 处理详情页功能
	public void updateEmptyView(int visibility, int type) {

		// The scroll view is hidden only when the empty view is shown and the banner is hidden.
		// For example, VISIBLE with the banner GONE hides the scroll view, while VISIBLE with the
		// banner showing keeps the page visible beneath the empty view.
		if (sv != null) {
			if (visibility == View.VISIBLE && mGameBannerView.getVisibility() == View.GONE) {
				sv.setVisibility(View.GONE);
			}else {
				sv.setVisibility(View.VISIBLE);
			}
		}

		emptyLive.setVisibility(visibility);
		// Pass -1 (as the success branch does) to change visibility without touching the empty
		// type.
		if (type > 0) {
			emptyLive.setEmptyType(type);
		}
		// The network check runs even when hiding the view, so being offline always toasts and
		// forces type 2.
		if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, "哎呀，手机好像是没连上网~");
			emptyLive.setEmptyType(2);
		}
	}
	/**
	 * 更新直播信息
	 */
	public void updateLiveInfo(String title, String name, String gameName,
			String imageUrl, String liveUrl, String mCoverUrl, String masterId,String level) {
		// Each null or empty argument skips its update. Callers use this to refresh text without
		// restarting playback: loadLiveInfo passes null url and cover, and the room-detail
		// callback passes a null url while paused.
		L.d(TAG, "updateLiveInfo title " + title + ", name = " + name
				+ ", gameName = " + gameName + ", imageUrl = " + imageUrl
				+ ", liveUrl = " + liveUrl+ ", mCoverUrl = " + mCoverUrl + ", level = " + level+ ", masterId = " + masterId);
		if (!TextUtils.isEmpty(title)) {
			mVideoView.setTitle(title);
		}
		if (!TextUtils.isEmpty(name)) {
			if(mTitleTextView!=null){
				mTitleTextView.setText(name);
			}
		}
		
		if (!TextUtils.isEmpty(mCoverUrl)) {
				mVideoView.setCoverImageUrl(mCoverUrl);
		}
		
		try{
			Integer.parseInt(level);
		}catch(Exception e){
			
		}
		// A non-empty url always restarts playback, so repeated calls with a url reload the
		// stream.
		if (!TextUtils.isEmpty(liveUrl)) {
			// The master id query part is appended only when the url does not already contain
			// "&masterId=", so the parameter is not added twice.
			if (!liveUrl.contains("&masterId=")) {
				liveUrl = liveUrl + RequestBuilder.getMasterId();
			}
			L.d(TAG, "liveUrl = " + liveUrl);
			mVideoView.setVideoUrl(liveUrl);
			mVideoView.start();
		}
		// Subscription state is fetched only when a masterId is passed; calls made with the
		// intent's values pass null.
		if (!TextUtils.isEmpty(masterId)) {
			loadUserSubscribeInfo(masterId);
		}
		//初始化游戏bannner
		if(!TextUtils.isEmpty(gameCode) && mGameBannerView!=null && requestType!=2 
				&& requestType!= 7 && requestType !=8 &&
				new SPUtils(mContext).getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME) && SystemProperty.SC_PAGE_AD_DOWNLOAD){
			// The banner is shown only when gameCode is set, the request type is not 2, 7 or 8,
			// the stored switch is on and the system property allows it. Nothing here hides it
			// again, so once shown it stays visible for later calls.
			ArrayList<String> gamecodes = new ArrayList<String>();
			gamecodes.add(gameCode);
			mGameBannerView.setGameCode(gamecodes);
			mGameBannerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void loadSubHistory() {
		// 登录时播放记录记在服务器上(未登录时记在本地，见generateLocalGameLiveHistory)
		if (PPUtil.isLogined()) {
			// The room id comes from the intent at this point; room-detail responses that arrive
			// later do not add another entry.
			addLiveHistory(mLiveRoomID);
		}
	}
	
	/**
	 * 获取播放记录
	 * 
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页记录数
	 */

	public void getLiveHistory(int pageNo, int pageSize) {
		RequestManager.Request request = RequestBuilder.getLiveHistory(pageNo, pageSize);
		RequestManager.getInstance(mContext).requestData(request,
				mDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	
	/**
	 * 获取订阅列表
	 * 
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页记录数
	 */

	public void getLiveSubListRequest(int pageNo, int pageSize) {
		RequestManager.Request request = RequestBuilder.getLiveSubListRequest(pageNo, pageSize);
		RequestManager.getInstance(mContext).requestData(request,
				mDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	
	/**
	 * 增加播放记录接口
	 * 
	 * @param roomIds
	 *            直播间ID
	 */

	public void addLiveHistory(String roomIds) {
		RequestManager.Request request = RequestBuilder.addLiveHistory(roomIds);
		RequestManager.getInstance(mContext).requestData(request,
				mDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * 删除播放记录接口
	 * 
	 * @param playLogIds
	 *            要删除的记录ID，多个逗号相隔
	 */

	public void deleteLiveHistory(String playLogIds) {
		RequestManager.Request request = RequestBuilder.deleteLiveHistory(playLogIds);
		RequestManager.getInstance(mContext).requestData(request,
				mDataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * 更新直播间详情
	 */
	private void updateLiveRoomInfo(String liveRoomId) {
		// Fetches the full room detail and, on success, replaces liveDetailInfo and every derived
		// field, including mUrl and masterLevel.
		L.i(TAG, " updateLiveRoomInfo,liveRoomId " + liveRoomId);
		// An empty room id sends nothing, and no failure is signalled to the UI.
		if (!TextUtils.isEmpty(liveRoomId)) {
			RequestManager.Request request = RequestBuilder
					.getLiveRoomRequest(liveRoomId);
			RequestManager.getInstance(mContext).requestData(request,
					new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							GameLiveDetailInfo liveInfo = GameLiveDetailInfo
									.parserVideoLiveDetail(content);
							// A response without a room id is ignored, and the fields keep their
							// current values.
							if (liveInfo != null
									&& !TextUtils.isEmpty(liveInfo
											.getLiveRoomId())) {
								// 刷新当前liveDetailInfo的字段信息
								liveDetailInfo = liveInfo;
								mTitle = liveDetailInfo.getLiveTitle();
								gameID = liveDetailInfo.getGameId();
								gameCode = liveDetailInfo.getGameCode();
								anchorName = liveDetailInfo.getUserName();
								gameName = liveDetailInfo.getGameName();
								anchorImageUrl = liveDetailInfo.getUersImg();
								mLiveRoomID = liveDetailInfo.getLiveRoomId();
								masterId = liveDetailInfo.getMasterId();
								mUrl = liveInfo.getUrl();
								mCoverUrl = liveDetailInfo.getNormalImg();
								masterLevel = liveDetailInfo.getMasterLevel();
								L.i(TAG,
										" updateLiveRoomInfo,liveRoomId succ masterId "
												+ masterId);
								L.d(TAG, "updateLiveRoomInfo mTitle " + mTitle
										+ ", gameID = " + gameID + ", gameName = "
										+ gameName + ", anchorName = "
										+ anchorName + ", anchorImageUrl = "
										+ anchorImageUrl + ", mLiveRoomID = "
										+ mLiveRoomID + ", masterId = " + masterId+",mUrl = "+mUrl);
								// If the activity is paused, the url is withheld so playback does
								// not start in the background. mPendingPlay then makes onResume
								// call updateLiveInfo again with mUrl.
								mPendingPlay = mPaused;
								updateLiveInfo(mTitle, anchorName, gameName,
										anchorImageUrl, mPaused ? null : mUrl,mCoverUrl, masterId,masterLevel);
								// Requests the related list again with the refreshed gameID, which
								// also repeats the ad request.
								loadLiveRelatedData(gameID);
								

								// Stores a local history entry for a user who is not logged in,
								// now that the room name is known.
								generateLocalGameLiveHistory(liveDetailInfo, mContext);
							}
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
							L.i(TAG,
									" updateLiveRoomInfo onFailure "
											+ errMsg);
						}

						@Override
						public void onCacheLoaded(String content) {

						}
					}, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}

	/**
	 * 加载直播地址
	 * 
	 * @param liveRoomId
	 */
	public void loadLiveInfo(String liveRoomId) {
		// 更新直播房间info 信息
		updateLiveRoomInfo(liveRoomId);
		// This request runs in parallel with the room-detail request started above; either
		// response may arrive first.
		L.i(TAG, " loadLiveInfo,liveRoomId " + liveRoomId);
		if (!TextUtils.isEmpty(liveRoomId)) {
			RequestManager.Request request = RequestBuilder
					.getLiveRequest(liveRoomId);
			RequestManager.getInstance(mContext).requestData(request,
					new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							// The current liveDetailInfo is handed to the parser along with the
							// response.
							GameLiveDetailInfo liveInfo = GameLiveDetailInfo
									.parserLiveInfo(content, liveDetailInfo);
							if (liveInfo != null
									&& !TextUtils.isEmpty(liveInfo
											.getLiveRoomId())) {
								// 刷新当前liveDetailInfo的字段信息
								liveDetailInfo = liveInfo;
								mTitle = liveDetailInfo.getLiveTitle();
								gameID = liveDetailInfo.getGameId();
								gameCode = liveDetailInfo.getGameCode();
								anchorName = liveDetailInfo.getUserName();
								gameName = liveDetailInfo.getGameName();
								anchorImageUrl = liveDetailInfo.getUersImg();
								mLiveRoomID = liveDetailInfo.getLiveRoomId();
								masterId = liveDetailInfo.getMasterId();
								masterLevel = liveDetailInfo.getMasterLevel();
								L.i(TAG,
										" loadLiveInfo,liveRoomId succ masterLevel "
												+ masterLevel);
								L.d(TAG, "loadLiveInfo mTitle " + mTitle
										+ ", gameID = " + gameID + ", gameName = "
										+ gameName + ", anchorName = "
										+ anchorName + ", anchorImageUrl = "
										+ anchorImageUrl + ", mLiveRoomID = "
										+ mLiveRoomID + ", masterId = " + masterId);
								// Passes null url and cover so the text and subscription state
								// refresh while the running stream is left alone.
								updateLiveInfo(mTitle, anchorName, gameName,
										anchorImageUrl, null,null, masterId,masterLevel);
							}
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {

						}

						@Override
						public void onCacheLoaded(String content) {

						}
					}, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}
	

	/**
	 * 加载用户订阅信息
	 * 
	 * @param masterId
	 */
	public void loadUserSubscribeInfo(String masterId) {
		L.i(TAG, " loadUserSubscribeInfo,masterId " + masterId);
		// Nothing is requested for a user who is not logged in, so the icon keeps its current
		// drawable.
		if (!TextUtils.isEmpty(masterId) && PPUtil.isLogined()) {
			RequestManager.Request request = RequestBuilder
					.getLiveUserSubscribeInfoRequest(masterId);
			RequestManager.getInstance(mContext).requestData(request,
					new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							boolean isJsoneNull = TextUtils.isEmpty(content);
							try {
								if (!isJsoneNull) {
									JSONObject jsonObj = new JSONObject(content);
									if (jsonObj != null) {
										String code = jsonObj
												.optString("code");
										jsonObj.optString("msg");
										// "000000" is the success code checked here and in
										// subscribeMaster. A subStatus of "1" means subscribed;
										// any other value clears the flag.
										if ("000000".equals(code)) {
											JSONObject objects = jsonObj
													.optJSONObject("obj");
											String subStatus = objects
													.optString("subStatus");
											mIsSubjected = "1".equals(subStatus);
											L.i(TAG,
													"loadUserSubscribeInfo success subStatus "
															+ subStatus);
											updateSubView(mIsSubjected);
										} else {
											// On a non-success code, the icon is redrawn from the
											// unchanged flag.
											updateSubView(mIsSubjected);
										}
									}
								}
							} catch (JSONException e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
							updateSubView(mIsSubjected);
						}

						@Override
						public void onCacheLoaded(String content) {

						}
					}, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}
	
	
	/**
	 * 订阅/取消订阅主播
	 * 
	 * @param masterId
	 * @param isSubjected
	 *            是否订阅
	 */
	public void subscribeMaster(final String masterId,
			final boolean isSubjected) {
		L.i(TAG, " subscribeMaster,masterId " + masterId);
		// An empty masterId makes the call do nothing.
		if (!TextUtils.isEmpty(masterId)) {
			
			// A user who is not logged in gets the login dialog instead. The subscribe request is
			// not retried after a successful login, so the user must tap again.
			if(!PPUtil.isLogined()){
				PPUtil.showLoginDialog(mContext, new PPUtil.LoginCallback(){
					@Override
					public void onLoginSuccess(PPUserBean ppUserBean) {
						UIHelper.toast(mContext,"登录成功");
					}

					@Override
					public void onLoginFail(String msg) {
						UIHelper.toast(mContext,"登录失败");
					}

					@Override
					public void onCancel() {

					}
				}, "", "马上登录,与游戏主播做朋友", "", "");
				return;
			}

			RequestManager.Request request;
			// isSubjected is the state before the tap: true sends unsubscribe, and false sends
			// subscribe.
			if (isSubjected) {
				request = RequestBuilder.getLiveSub_unsubRequest(masterId);
			} else {
				request = RequestBuilder.getLiveSub_subRequest(masterId);
			}

			RequestManager.getInstance(mContext).requestData(request,
					new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							boolean isJsoneNull = TextUtils.isEmpty(content);
							try {
								if (!isJsoneNull) {
									JSONObject jsonObj = new JSONObject(content);
									if (jsonObj != null) {
										String code = jsonObj
												.optString("code");
										String msg = jsonObj.optString("msg");
										if ("000000".equals(code)) {
											// The new state is derived from the argument, not from
											// the field. For example, an argument of false
											// followed by success sets mIsSubjected to true.
											mIsSubjected = !isSubjected;
											L.i(TAG,
													"subscribeMaster success msg "
															+ msg
															+ ", code = "
															+ code
															+ ",mIsSubjected = "
															+ mIsSubjected);
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("具体主播ID", masterId);
											if (!isSubjected) {
												//主播订阅-游戏主播订阅
												BIStatistics.setEvent("主播订阅-游戏主播订阅",map);
												StatisticalDataUtil.setV3Data(anchorName,masterId,gameCode,
														StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.SUBSCRIBE);
												// Subscribing adds push tag 4 for this master id;
												// unsubscribing removes the same tag below.
												PushInit.setTag(4, masterId);
												UIHelper.toast(mContext,"关注成功");
											} else {
												//主播订阅-取消游戏主播订阅
												BIStatistics.setEvent("主播订阅-取消游戏主播订阅",map);
												UIHelper.toast(mContext,"取消关注成功");
												StatisticalDataUtil.setV3Data(anchorName,masterId,gameCode,
														StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
												PushInit.deleteTag(4, masterId);
											}
											updateSubView(mIsSubjected);
										} else {
											// A server-side refusal keeps the old state and toasts
											// the server's msg text.
											updateSubView(mIsSubjected);
											UIHelper.toast(mContext,
													msg);

										}
									}
								}
							} catch (JSONException e) {
								updateSubView(mIsSubjected);
								UIHelper.toast(mContext, "操作失败");
							}
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
							// A network failure redraws the unchanged state and toasts the error
							// message.
							updateSubView(mIsSubjected);
							UIHelper.toast(mContext, errMsg);
						}

						@Override
						public void onCacheLoaded(String content) {

						}
					}, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}
	
	public void requestAD() {
		// 群组广告请求
		AdvertisingManager2.requestAdGroup(
				"NewsDetail_AD_Group", mContext,RequestManager.CACHE_TYPE_NETWORK_FIRST,	new AdvertisingManager2.AdDataCallBack() {
			
				@Override
				public void setGoodYeData(List<GoodYeParent> goodYeParents) {
					super.setGoodYeData(goodYeParents);
					
					// Removes the previous ad item before a new one is built, so one ad response
					// does not leave two copies of the ad in the list.
					if(liveDetailList!=null && liveInfoGoodYe!=null){
						//remove old
						if(liveDetailList.contains(liveInfoGoodYe)){
							liveDetailList.remove(liveInfoGoodYe);
							handler.sendMessage(handler.obtainMessage(MSG_DATA_LIVE_RELATED_SUCCESS,liveDetailList));
						}
						liveInfoGoodYe = null;
					}
					
					//add new
					for (int i = 0; i < goodYeParents.size(); i++) {

						// Only ads whose position name equals "newsDS_banner_AD_0014" become list
						// items; the others are skipped.
						GoodYe mGoodYe = goodYeParents.get(i).getGoodYe();
						// 获取自定义参数
						if (mGoodYe.getAdPositionName() != null
								&& mGoodYe.getAdPositionName()
										.equals("newsDS_banner_AD_0014")) {
							GoodYeCustomInfo mGoodYeCustomInfo = mGoodYe
									.getCustom();
							// The ad's url is used as both its room id and its image.
							liveInfoGoodYe = new GameLiveDetailInfo();
							liveInfoGoodYe.setAD(true);
							liveInfoGoodYe.setLiveRoomId(mGoodYeCustomInfo
									.getAd_url());
							liveInfoGoodYe.setLiveTitle(mGoodYeCustomInfo
									.getAd_title());
							liveInfoGoodYe.setNormalImg(mGoodYeCustomInfo
									.getAd_url());
							liveInfoGoodYe.setGoodYe(mGoodYe);
							// Stored so that onLoadLiveListSucc can reinsert this ad when a later
							// list response replaces the list.
							position = mGoodYeCustomInfo.getPosition();

							// 已有相关直播数据时，把广告插入到指定位置
							if (liveDetailList != null
									&& liveDetailList.size() > 0
									&& liveInfoGoodYe != null
									) {
								// The ad is inserted now only when related rooms are already
								// loaded; otherwise it waits in liveInfoGoodYe.
								if (liveDetailList.contains(liveInfoGoodYe)) {
									liveDetailList.remove(liveInfoGoodYe);
								}
								// The ad goes at position - 1 when the list is long enough and is
								// appended otherwise. With 4 items and position 3, the index is 2
								// and the ad becomes the third item. With position 6, the index is
								// 4 and the ad goes last. With position 0, the index is -1 and
								// nothing is inserted.
								index = (liveDetailList.size() >= position) ? position - 1
										: liveDetailList.size();
								if (index >= 0) {
									liveDetailList.add(index, liveInfoGoodYe);
								}
								handler.sendMessage(handler.obtainMessage(
										MSG_DATA_LIVE_RELATED_SUCCESS,
										liveDetailList));
							}
						}
					}
				}
		}
		, "videoDetails_list");

	}
	
	/***
	 *
	 * 加载相关直播
	 */
	public void loadLiveRelatedData(String gameId) {
		// Every related-list load also re-requests the ad group.
		requestAD();
		L.i(TAG, " loadLiveRelatedData,gameID " + gameId);
		// An empty gameId reports failure without sending a list request.
		if(TextUtils.isEmpty(gameId)){
			handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
			return;
		}
		// Asks for page "1" with "5" rooms for the current game.
		RequestManager.Request request = RequestBuilder.getVideoLiveListRequest(
				"1", "5", gameId);
		RequestManager.getInstance(mContext).requestData(request,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoadLiveListSucc(content,false);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
					}

					@Override
					public void onCacheLoaded(String content) {

					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * A null parse result, or a list that is empty after parsing, sends the failure message.
	 */
	public void onLoadLiveListSucc(String content,boolean cache){
		VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo(content);
		if (mVideoLiveListInfo != null) {
			liveDetailList.clear();
			// The old list is emptied, then the field switches to the parsed list when there is
			// one. The adapter only sees the new list when the success message calls setData.
			if (mVideoLiveListInfo.getDataList() != null) {
				liveDetailList = mVideoLiveListInfo.getDataList();
			}
			if (liveDetailList != null && liveDetailList.size() > 0) {
				// 去掉当前播放的直播条目
				liveDetailList.remove(liveDetailInfo);
				// Reinserts the stored ad with the same rule as requestAD. Because position is
				// above 0, the computed index is never negative here. With 3 rooms left and
				// position 2, the ad lands at index 1.
				if (liveInfoGoodYe != null && position > 0) {
					if(liveDetailList.contains(liveInfoGoodYe)){
						liveDetailList.remove(liveInfoGoodYe);
					}
					index = (liveDetailList.size() >= position) ? position - 1
							: liveDetailList.size();
					if (index >= 0) {
						liveDetailList.add(index,liveInfoGoodYe);
					}
				}
				// The handler reads the liveDetailList field, which now refers to the parsed list.
				handler.sendMessage(handler.obtainMessage(
						MSG_DATA_LIVE_RELATED_SUCCESS, liveDetailList));
			} else {
					handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
			}
		} else {
				handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
		}
	}

	class LiveItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			L.d(TAG, "LiveItemClickListener position " + position);
			// Ad items carry their source object; other items open another live room.
			if (liveDetailList.get(position).getGoodYe()!=null) {
				GoodYe goodYe = liveDetailList.get(position).getGoodYe();
				goodYe.setStatisticsId("直播详情页/其他直播列表广告3位");
				PageCtrl.advertisingSkip(mContext,
						goodYe);
			}
			else {
				// Passes the whole list and the current request type so the next room keeps the
				// same related list and banner rule.
				PageCtrl.startGameLivePage(mContext, liveDetailList.get(position), liveDetailList, requestType);
			}

			// Playback stops for both kinds of item, including ads.
			mVideoView.stopPlayback();
		}

	};


	@Override
	protected void onNewIntent(Intent intent) {
		L.d(TAG, "onNewIntent ");
		// Replacing the stored intent lets initIntent and onBackPressed read the new extras.
		setIntent(intent);
		// - 更新直播间信息
		initIntent();
		// Repeats onCreate's load sequence for the new room. Unlike onCreate, it does not add a
		// server history entry or show the loading empty view.
		updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl,mCoverUrl,null,masterLevel);
		// - 更新视频直播
		loadLiveInfo(mLiveRoomID);
		// - 更新相关直播列表
		loadLiveRelatedData(gameID);
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	@Override
	public boolean canScrollBack() {
		return false;
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
		case R.id.title_back_btn:
			onBackPressed();
			break;
		case R.id.iv_media_controller_subscribe:
			onSubscribeClick();
			break;
		case R.id.empty_video:
			L.d(TAG, "onclick empty view");
			// Tapping the empty view retries with loading type 1, reloading both room requests and
			// the related list.
			updateEmptyView(View.VISIBLE, 1);
			loadLiveInfo(mLiveRoomID);
			loadLiveRelatedData(gameID);
			break;
		case R.id.global_title_right_custom_btn:
			// 订阅的跳转
			PageCtrl.start(mContext,
					MyGameLiveHistoryAndSubscribedActivity.class, false, null,
					null);
			L.d(TAG, "onclick header subscribe");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// Refreshes subscription state on every resume, for example after logging in on another
		// page.
		if (!TextUtils.isEmpty(masterId)) {
			loadUserSubscribeInfo(masterId);
		}
		mVideoView.onActivityResume();
		mPaused = false;
		// Plays the url that was withheld when room detail arrived during a pause.
		if (mPendingPlay) {
			mPendingPlay = false;
			updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl, mCoverUrl, null, masterLevel);
		}
		// Runs on every resume; the call returns early for logged-in users or when liveDetailInfo
		// lacks a room name or id.
		generateLocalGameLiveHistory(liveDetailInfo, mContext);
		// Scrolls to the top only on the first resume.
		if(isFirst){
			sv.smoothScrollTo(0,0);
			isFirst = false;
		}
		
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		// Set before pausing the video so a room-detail response that arrives afterwards defers
		// playback.
		mPaused = true;

		mVideoView.onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The orientation listener is detached while stopped and reattached in onStart.
		mVideoView.setOnScreenOrientationChangeListener(null);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		mVideoView.setOnScreenOrientationChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		// The activity handles back only when the video view's onBackPressed returns true. A
		// "PUSH_TYPE" extra equal to "PUSH_TYPE" routes back through PhoneUtils.goBackOperate
		// instead of the default finish.
		if (mVideoView.onBackPressed()) {
			String type = getIntent().getStringExtra(
					"PUSH_TYPE");
			if ("PUSH_TYPE".equals(type)) {
				PhoneUtils.goBackOperate(this);
			} else {
				super.onBackPressed();
			}
		}

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.onActivityDestroy();
	}

	/**
	 * 用于更新订阅状态
	 */
	public void updateSubView(boolean isSubjected) {
		// A subscribed state shows the unsubscribe drawable, and vice versa.
		int drawableSrc = isSubjected ? R.drawable.game_live_anchor_unsub
				: R.drawable.game_live_anchor_sub;
		if (msubImageView != null) {
			msubImageView.setImageResource(drawableSrc);
		}
	}

	@Override
	public void onSubscribeClick() {
		L.d(TAG, "onclick live subscribe masterId = " + masterId
				+ ", mIsSubjected = " + mIsSubjected);
		if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, "哎呀，手机好像是没连上网~");
		} else {
			// Unsubscribing asks for confirmation first, while subscribing is sent at once.
			if (mIsSubjected) {
				DialogUtil.createCommonDialog(
						mContext,
						new DialogUtil.CustomDialogCallBack() {

							@Override
							public void OkClick() {
								// Reads mIsSubjected at the moment of the tap, not when the dialog
								// was opened.
								subscribeMaster(masterId, mIsSubjected);
							}

							@Override
							public void CancelClick() {
							}

						},
						"温馨提示", 
						"是否取消对" + anchorName
								+ "的关注",
						"是", 
						"否").show();
			} else {
				subscribeMaster(masterId, mIsSubjected);
			}

		}
	}

	@Override
	public void onChangeToLandscape() {
		// Also reports the page start again when entering landscape.
		isOrientationChanged = true;
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	@Override
	public void onChangeToPortrait() {
		
		// Scrolls to the top only on the first portrait switch after a landscape switch.
		if(isOrientationChanged && sv!=null){
			sv.smoothScrollTo(0,0);
			isOrientationChanged = false;
		}
		
	}
	
	/**
	 * 生成本地的播放历史记录
	 * 
	 * @param bean
	 */

	public static void generateLocalGameLiveHistory(GameLiveDetailInfo bean,Context context) {
		// Static, so it needs no activity state and can be called from other pages with any
		// context.
		if (PPUtil.isLogined()) {
			// 仅未登录时保存本地记录
			return;
		}
		// Both the room name and the room id are required; a bean missing either is skipped with a
		// log line.
		if (bean == null || TextUtils.isEmpty(bean.getLiveRoomName())
				|| TextUtils.isEmpty(bean.getLiveRoomId())) {
			L.d(TAG, "GameLiveDetailInfo.roomName can't be null");
			return;
		}
		L.d(TAG, "generateLocalGameLiveHistory roomId = " + bean.getLiveRoomId());
		GameLiveHistory local = new GameLiveHistory();
		// Stamped with the current time, so insertOrUpdateToLocalDB receives the latest view time
		// for this room.
		local.setLatestTime(System.currentTimeMillis());
		local.setRoomId(bean.getLiveRoomId());
		local.setLogo(bean.getUersImg());
		local.setRoomName(bean.getLiveRoomName());
		//缓存到本地数据库
		GameLiveHistory.insertOrUpdateToLocalDB(context, local);
	}
}
