/*
 * Shows a video detail page: a GameVideoView plays the Video, and an XListView below it lists
 * comments beneath banner, related-video, title and empty-state headers, with favourite, share,
 * download and comment actions. The Video arrives either as a serialized extra or is fetched by id
 * and source uri, and the fetch response runs initView again. Comments load in two steps:
 * loadComments fetches the topic through mLoadTopicListener, which sets mTopicId and mTotalPage
 * and resets mCurPage to 1. Load-more then asks for later pages through mGetCommentListener, and a
 * posted comment goes to mTopicId. The playback position is written to history on pause and read
 * back when the player is bound.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.DownLoadTipsActivity.DownLoadTipsInterface;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.RelatedVideoView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.XListView.IXListViewListener;
import com.telnovel.game.view.gamebanner.GameBannerView;
import com.telnovel.game.view.media.core.BaseVideoView.OnScreenOrientationChangeListener;
import com.telnovel.game.view.media.core.BaseVideoView.PlayerEventListener;
import com.telnovel.game.view.media.gamevideo.GameVideoView;
import com.telnovel.game.view.media.gamevideo.GameVideoView.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放页
 * 
 */
public class VideoPlayActivity extends ScrollBaseActivity {
	/**
	 * Intent keys read by initData. EXTRA_VIDEO carries a serialized Video. EXTRA_VIDEO_ID and
	 * EXTRA_SOURCE_URI are fallbacks read only when there is no Video extra and the short keys "i"
	 * and "s" are empty.
	 */
	public static final String EXTRA_VIDEO_ID = "extra_video_id";
	public static final String EXTRA_VIDEO = "extra_video";
	public static final String EXTRA_CHANNEL = "extra_channel";
	public static final String EXTRA_PARENT_CHANNEL = "extra_parent_channel";
	
	public static final String EXTRA_SOURCE_URI = "extra_source_uri";

	/**
	 * Id used for history, favourite, download-cache and comment-topic lookups. It is taken from
	 * mVideo.id, or parsed from the intent string when the video must be fetched.
	 */
	private long mVideoId;
	/**
	 * Null until a Video extra is read or the loadVideoInfo response is parsed. Most actions and
	 * both receivers return early while it is null.
	 */
	private Video mVideo;
	/**
	 * Column uri from the intent. When non-empty it overrides the uri of a Video fetched by
	 * loadVideoInfo.
	 */
	private String mSourceUri;	
	/**
	 * Channel the video was opened from, or null. Its type decides banner visibility and fallback
	 * uris, its id controls ads, and its video list supplies the next video.
	 */
	private Channel mChannel;

	private ImageView bottom_iv_fav;
	private ImageView bottom_iv_share;

	private GlobalTitleView mTitleView;

	/* 评论控件列表 */
	private XListView mCommentList;
	/* 评论适配器 */
	private CommentAdapter mCommentAdapter;
	/* topicId，可变 */
	private long mTopicId = -1;
	/* 评论当前页 */
	private int mCurPage = 1;
	/* 评论总页数 */
	private int mTotalPage = 0;
	/* 评论总条数 */
	private int mTotalCount = 0;
	/* 评论加载监听器 */
	private DataLoadListener mGetCommentListener;
	/* 加载topicId监听器 */
	private DataLoadListener mLoadTopicListener;
	/**
	 * Listener for posting a comment, built in initDataListener. It is used from onActivityResult.
	 */
	private DataLoadListener mSubCommentListener;
	/* 空白状态 */
	private NormalEmptyView mEmptyView;

	/* 热门评论标题 */
	private View hotCommentTitle;

	/**
	 * The player. Activity resume, pause, destroy and back presses are forwarded to it, and
	 * onPause reads its position for history.
	 */
	private GameVideoView mVideoView;

	/**
	 * Header view with related videos. It is refreshed with the video id on each pull-to-refresh
	 * of the comment list.
	 */
	private RelatedVideoView relatedVideoView;

	/**
	 * Set in initData: true when the video is fetched by id and from_page is not the strategy
	 * page, false otherwise.
	 */
	private boolean mIsPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_videoplay2);
		// Restoring the topic id lets a comment posted right after recreation go to the earlier
		// topic before a new topic response replaces it.
		if (savedInstanceState != null && savedInstanceState.containsKey("topic_id")) {
			mTopicId = savedInstanceState.getLong("topic_id");
		}
		initData(getIntent());
		// Listeners are built before initView, because initView ends by starting a comment refresh
		// whose handler passes mLoadTopicListener to the request.
		initDataListener();
		initView();
		// Warns at creation when Utility.is2G reports true and the config_net_warning setting,
		// which defaults to true, is on.
		if (Utility.is2G(this) && SharedPreferenceManager.read(this, "sp_name_settings", "config_net_warning", true)) {
			L.d("Video activity started, warning on, show the toast: 您当前处于非WiFi网络环境");
			UIHelper.toast(this, "您当前处于非WiFi网络环境");
		}
		// The headset receiver stays registered for the whole activity life and is unregistered in
		// onDestroy. The connectivity receiver is paired with onStart and onStop instead.
		registerReceiver(mHandSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses this activity for another video: initData replaces mVideo and mChannel, and
		// initView rebinds the player. Comment headers are not rebuilt because mCommentList
		// already exists; only the banner codes are updated.
		initData(intent);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// Each activity lifecycle callback is forwarded to the player so it can pause and resume
		// playback along with the activity.
		mVideoView.onActivityResume();
		EventReporter2.onPageStart(this, "视频详情页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		mVideoView.onActivityPause();
		// The position is stored in history and also handed back to the player, so resuming
		// continues from the same point. doAddHistory ignores negative positions.
		int curPosition = mVideoView.getCurrentPosition();
		doAddHistory(curPosition);
		mVideoView.setLastPlayPosition(curPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so the current network state is delivered
		// right after registering. This syncs the download button at each start.
		registerReceiver(mConnectReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(mConnectReceiver);
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key must match the "topic_id" key read back in onCreate.
		super.onSaveInstanceState(outState);
		// 存储topic
		outState.putLong("topic_id", mTopicId);
	}

	@Override
	public void onBackPressed() {
		// Back is handled here only when the player's onBackPressed returns true. When it returns
		// false, the press ends inside the player.
		if (mVideoView.onBackPressed()) {
		    String type=getIntent().getStringExtra("PUSH_TYPE");
		    if("PUSH_TYPE".equals(type)){//说明这个页面是从push过来的
		    	PhoneUtils.goBackOperate(this);
		    }else{
		    	super.onBackPressed();
		    }
		}
	}

	@Override
	public boolean canScrollBack() {
		// Both scroll directions are always enabled. Scrolling forward opens the full comment list
		// through onScrollForward.
		return true;
	}

	@Override
	public boolean canScrollForward() {
		return true;
	}

	@Override
	public void onScrollForward() {
		// The topic source id is the video id plus "_V_90008", for example 1234 gives
		// "1234_V_90008". The same format is built in the title button handler and in
		// loadComments, so all three must stay in step.
		String topic_source_id = this.mVideoId + "_V_90008";
		Intent intent = new Intent();
		intent.setClass(this, CommentListActivity.class);
		intent.putExtra("topic_source_id", topic_source_id);
		startActivity(intent);
	}

	// 配置变化（如屏幕方向切换）时刷新评论列表
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mCommentAdapter != null) {
			// notifyDataSetChanged is overridden to resize the empty view against the list height,
			// which changes after rotation.
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CODE_COMMENT comes from the comment editor, which must return data with the text. The
		// text is posted under the current topic id, and success refreshes the list.
		if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
			// This result is matched by result code only, without checking requestCode. data is
			// assumed to be present for this code.
			String content = data.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT);
			L.d("Start to post comment: " + content);
			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent without caching. On success mSubCommentListener restarts the refresh, which
			// reloads the topic and page 1.
			RequestManager.getInstance(getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(), mSubCommentListener,
					RequestManager.CACHE_TYPE_NOCACHE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released before the headset receiver is removed, and that receiver was
		// registered in onCreate.
		mVideoView.onActivityDestroy();
		unregisterReceiver(mHandSetReceiver);
	}
	
	/* 网络状态改变监听任务接收类 */
	private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until a Video is known, because the download state depends on
			// it.
			if (mVideo == null)
				return;

			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Download is enabled only when connected and the video is not already in the
				// downloading list. Losing the connection disables it whether or not the video is
				// cached.
				if (info != null && info.isConnected()) {
					if (!isInCache()) {
						// 下载按钮可用
						if (mVideoView != null) {
							mVideoView.setVideoDownloadEnable(true);
						}
					}
				} else {
					// 下载按钮不可用
					if (mVideoView != null) {
						mVideoView.setVideoDownloadEnable(false);
					}
				}
			}
		}
	};
	
	/**
	 * Pauses playback only when the headset is unplugged (state 0) while the player is playing. A
	 * plug-in, or a missing state that reads as -1, does nothing.
	 */
	private BroadcastReceiver mHandSetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mVideo == null)
				return;
			
			String action = intent.getAction();
			L.d("In VideoPlayActivity, receive intent: " + action);
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				int state = intent.getIntExtra("state", -1);
				boolean playing = mVideoView.isPlaying();
				L.d("intent: " + action + ", state: " + state + ", playing: " + playing);
				if (0 == state && playing) {
					// 0: disconnected  1: connected
					L.d("Headset state disconnected when playing, pause the palyer");
					mVideoView.pause();
				}
			}
		}
	};

	/**
	 * 解析数据
	 * 
	 * @param intent
	 */
	private void initData(Intent intent) {
		if (intent != null) {
			mVideo = (Video) intent.getSerializableExtra(EXTRA_VIDEO);
			mChannel = (Channel) intent.getSerializableExtra(EXTRA_CHANNEL);
			// The banner flag ends up as the SP switch ANDed with
			// SystemProperty.SC_PAGE_AD_DOWNLOAD, so the first true is always overwritten. Channel
			// types 4, 2 and 6 then force it off.
			mShowGameBanner = true;
			SPUtils	 sp = new SPUtils(getBaseContext());
			mShowGameBanner =sp.getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME);
			mShowGameBanner &= SystemProperty.SC_PAGE_AD_DOWNLOAD;
			
			if (mChannel != null && (mChannel.getChannelType() == 4 //游戏专题
					|| mChannel.getChannelType() == 2 
					|| mChannel.getChannelType() == 6)) {//攻略类
				mShowGameBanner = false;
			}

			// Without a Video extra, the id comes from "i" and then EXTRA_VIDEO_ID, and the source
			// uri from "s" and then EXTRA_SOURCE_URI. Opening from the strategy page also turns
			// the banner off.
			if (mVideo == null) {
				String id = intent.getStringExtra("i");
				intent.getStringExtra("t");
				mSourceUri = intent.getStringExtra("s");
				String fromPage = intent.getStringExtra("from_page");
				if (!TextUtils.isEmpty(fromPage)&&fromPage.equals(StrategyDetailActivity.STRATEGY)) {
					mIsPush =false;
					mShowGameBanner =false;
				}else{
					mIsPush =true;
				}
				
				if (TextUtils.isEmpty(id)) {
					id = intent.getStringExtra(EXTRA_VIDEO_ID);
				}
				if(TextUtils.isEmpty(mSourceUri)){
					mSourceUri = intent.getStringExtra(EXTRA_SOURCE_URI);
				}
				
				// Long.valueOf needs a numeric id. If neither id extra holds digits, this throws
				// NumberFormatException.
				mVideoId = Long.valueOf(id);
				// The fetch is asynchronous. Until it answers, mVideo stays null, so initView
				// skips the player setup, and notifyUI later runs initView again.
				loadVideoInfo(mVideoId,mSourceUri);
				
			} else {
				mVideoId = mVideo.id;
			}
		}
	}
	
	/**
	 * 加载视频相关信息
	 * 
	 * @param videoId
	 * @param sourceUri
	 */
	private void loadVideoInfo(long videoId, String sourceUri) {
		// When the builder returns null, no request is made and the page stays without video data.
		Request request = RequestBuilder.getVideoPushDetail(sourceUri, videoId, null);
		if (request != null) {
			DataLoadListener dataListener = new DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					notifyUI(content, false);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
				}

				@Override
				public void onCacheLoaded(String content) {
					notifyUI(content, true);
				}

				// Called for both the cached and the network answer under NETWORK_FIRST, so the
				// page can be built twice. The uri is set by priority: mSourceUri first; otherwise
				// an empty or literal "null" uri is filled from channel type 1, 4 or 2, and any
				// other type leaves it unchanged.
				private void notifyUI(String content, boolean isCache) {
					if (!TextUtils.isEmpty(content)) {
						try {
							JSONObject result = new JSONObject(content).optJSONObject("result");
							mVideo = Video.createFromJSON(result);
							
							//给视频增加其栏目uri
							if(!TextUtils.isEmpty(mSourceUri)){
								mVideo.uri = mSourceUri;
							}else if(null != mVideo && (TextUtils.isEmpty(mVideo.uri) || mVideo.uri.equalsIgnoreCase("null")) && null != mChannel){
								if(1 == mChannel.getChannelType()){//视频一级栏目
									mVideo.uri = "/ops/video/";
								}else if(4 == mChannel.getChannelType()){//游戏专题
									mVideo.uri = "/cont/popgame/video/";
								}else if(2 == mChannel.getChannelType()){//攻略
									mVideo.uri = "/cont/strategy/video/";
								}
							}
							
							// Rebinds the title, player and bottom bar with the parsed Video and
							// starts another comment refresh.
							initView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			RequestManager.getInstance(getBaseContext()).requestData(request, dataListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
		}
	}

	/**
	 * Runs on create, on each new intent and on each video-info response. Each run reapplies the
	 * title settings and listeners, sets up the player, updates the comments and bottom bar, and
	 * starts a refresh.
	 */
	private void initView() {
		mTitleView = (GlobalTitleView) findViewById(R.id.header);
		mTitleView.setRightDiyBtnVisible(true);
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle("视频");
		mTitleView.setRightDiyBtnTextColor(Color.WHITE);
		mTitleView.setRightDiyBtnIcon(R.drawable.icon_comment_count);
		mTitleView.setRightDiyBtnTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		
		mTitleView.setRightDiyBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same topic source id format as onScrollForward and loadComments.
				String topic_source_id = VideoPlayActivity.this.mVideoId + "_V_90008";
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, CommentListActivity.class);
				intent.putExtra("topic_source_id", topic_source_id);
				startActivity(intent);
			}
		});
		
		// 视频
		initVideoView();
		//评论
		initCmtView();
		// 底部布局
		initBottom();

		// mVideoView is registered with the ScrollBaseActivity base on each initView call.
		addScorllableView(mVideoView);
		
		// Starts the list's refresh. Its onRefresh handler, set in initCmtView, loads the comment
		// topic and the related videos.
		mCommentList.startRefresh();
	}

	private void initVideoView() {
		mVideoView = (GameVideoView) findViewById(R.id.video_view);
		mVideoView.setPlayerEventListener(new PlayerEventListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onPrepared() {
			}

			@Override
			public void onPaused() {
				// Only pauses are reported, tagged by whether the player was full screen at that
				// moment.
				if (mVideoView.isFullScreen()) {
					BIStatistics.setEvent("视频暂停键-视频全屏页暂停", null);
				} else {
					BIStatistics.setEvent("视频暂停键-视频详情页暂停", null);
				}
			}

			@Override
			public void onError(int what, int extra) {
			}

			@Override
			public void onCompleted() {
			}
		});
		
		if (mVideo != null) {
			ArrayList<M3u8> m3u8List = mVideo.m3u8List;
			
			// When a task for this video has getStatus2() equal to 4, the m3u8 list is swapped for
			// one whose matching quality points at the local file. The player is then bound with
			// that list.
			for (DownloadTask dt : MainApplication.downloadingList) {
				if ((dt.getStatus2() == 4)
						&& (dt.videoId == mVideoId)) {
					mVideo.m3u8List = getDownloadedM3u8(m3u8List, dt);
					break;
				}
			}
			
			// 与数据库比对自提供的历史记录，补全进度等
			mVideoView.setVideoBean(mVideo, getHistoryPosition(), getNextVideo() != null);
			// The network list is put back after binding, so mVideo itself keeps the original
			// urls.
			mVideo.m3u8List = m3u8List;
			mVideoView.setActivity(this);
			// Ads are turned off when the channel id appears in SystemProperty.VIDEO_COLUMN_NO_AD.
			// A null channel is checked as "".
			mVideoView.setAdEnabled(!StringUtils.strExistInArr(SystemProperty.VIDEO_COLUMN_NO_AD, mChannel == null ? "" : "" + mChannel.getId()));
			mVideoView.setOnButtonClickListener(new OnButtonClickListener() {

				@Override
				public void onClickPlayNext() {
					// 当前视频以进度0加入历史，然后播放下一个
					doAddHistory(0);
					// Opens the page for the next non-ad video in the channel list, as chosen by
					// getNextVideo.
					PageCtrl.startVideoPlayPage(VideoPlayActivity.this, getNextVideo(), mChannel);
				}

				@Override
				public void onClickFav() {
					doFav();
				}

				@Override
				public void onClickDownload(M3u8 m3u8) {
					// The chosen stream must be stored before the tips page opens. The callback
					// stored in MainApplication later calls downloadTask, which passes curtM3U8 to
					// doDownload.
					curtM3U8 = m3u8;
					
					DownLoadTipsInterface downLoadTipsInterface = new VideoDownloadTaskCallBack();
					MainApplication appContext = (MainApplication)getApplication();
					appContext.setCallBack(downLoadTipsInterface);
					PageCtrl.start2DownLoadTipsActivity(mContext, "DOWNLOAD_TIPS", false, null, null, false);
				}
				
			});

			// Favourite and download states are read from the favourites provider and the
			// in-memory download list each time the player is bound.
			mVideoView.setHasFav(isFav());
			mVideoView.setVideoDownloadEnable(isInCache() ? false : true);//初始化时确定下载按钮的是否可用
			mVideoView.setOnScreenOrientationChangeListener(new OnScreenOrientationChangeListener(){

				@Override
				public void onChangeToLandscape() {
					EventReporter2.onPageStart(VideoPlayActivity.this, "视频详情横屏页", null);
				}

				@Override
				public void onChangeToPortrait() {
					EventReporter2.onPageStart(VideoPlayActivity.this, "视频详情页", null);
				}
				
			});
		}
	}

	/**
	 * Negative positions are ignored. Otherwise the id goes into VideoBinder's played set, and a
	 * history row with the channel and position is written.
	 */
	protected void doAddHistory(int position) {
		if (mVideo != null && position >= 0) {
			VideoBinder.addPlayedId(getBaseContext(), mVideo.id);
			DBUtil.addHistory(getContentResolver(), mVideo, mChannel, position);
		}
	}

	/**
	 * 获取下一条视频
	 * 
	 * @return
	 */
	private Video getNextVideo() {
		// Returns the first non-ad video after the entry equal to mVideo, for example [A, ad, B]
		// with mVideo A gives B. It returns null with no channel, an empty list, no matching
		// entry, or only ads after the match.
		Video currentVideo = null;
		Video nextVideo = null;
		if (mChannel != null) {
			List<Video> videos = mChannel.getVideos();
			if (videos == null || videos.size() < 1) {
				return currentVideo;
			}
			for (int i = 0; i < videos.size(); i++) {
				if (videos.get(i).equals(mVideo)) {
					currentVideo = videos.get(i);
				} else {
					if (currentVideo != null && !videos.get(i).ad) {
						nextVideo = videos.get(i);
						break;
					}
				}
			}
		}
		return nextVideo;
	}

	private GameBannerView mGameBannerView;
	/**
	 * Computed in initData and read by initCmtView.
	 */
	private boolean mShowGameBanner ;

	/**
	 * init view including comment
	 */
	private void initCmtView() {
		// The headers are built once, in this order: banner, related videos, hot-comment title,
		// empty container. They are added before setAdapter, which older ListView versions
		// require.
		if (mCommentList == null) {
			mCommentAdapter = new CommentAdapter(getBaseContext());
			mCommentList = (XListView) findViewById(R.id.list_comment);
			// Load-more starts disabled. updateCommentView enables it only while more pages
			// remain.
			mCommentList.setPullLoadEnable(false);
			mCommentList.setPullRefreshEnable(true);
			
			mGameBannerView = new GameBannerView(this);
			mGameBannerView.setBannerSource("头条/视频/视频详情页广告/顶部1位");
			
			// gameCode is split on commas, so "a,b" gives two codes. The banner is registered as
			// scrollable only when there is more than one code, although it is always added as a
			// header.
			if (mShowGameBanner && mVideo != null) {
				String gameCodeStr = mVideo.gameCode;
				ArrayList<String> gameCodes = new ArrayList<String>();
				if (!TextUtils.isEmpty(gameCodeStr)) {
					String[] gameCodeStrArray = gameCodeStr.split(",");
					for (String str : gameCodeStrArray) {
						gameCodes.add(str);
					}
				}
				mGameBannerView.setGameCode(gameCodes);
				if(gameCodes != null && gameCodes.size() > 1) {
					addScorllableView(mGameBannerView);
				}
			}
			mCommentList.addHeaderView(mGameBannerView);
			relatedVideoView = new RelatedVideoView(this);
			relatedVideoView.setChannelId(mChannel == null ? "" : "" + mChannel.getId());
			relatedVideoView.setMoreListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The search uses the banner title as its keyword, together with the video id.
					String keyword = mGameBannerView.getBannerTitle();
					PageCtrl.start2SearchResultPage(mContext, false, "" + mVideoId, keyword, "video", null, true);
					BIStatistics.setEvent("搜索点击-视频栏目列表", null);
				}
			});

			addScorllableView(relatedVideoView);
			
			mCommentList.addHeaderView(relatedVideoView);

			// 标题部分
			hotCommentTitle = LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
			TextView tv_title = (TextView) hotCommentTitle.findViewById(R.id.tv_title);
			tv_title.setText("热门评论");
			tv_title.setTextSize(14);
			mCommentList.addHeaderView(hotCommentTitle);

			// 空态
			mEmptyView = new NormalEmptyView(getBaseContext(), null);
			mEmptyView.setEmptyRes(R.string.comment_empty);
			// 创建一个容器，把空态和重复点击事件放进去
			FrameLayout emptyContainer = new FrameLayout(getBaseContext());
			mEmptyView.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			emptyContainer.addView(mEmptyView, lp);
			// XList加入这个容器做HeaderView
			mCommentList.addHeaderView(emptyContainer);

			// 绑定数据
			mCommentList.setAdapter(mCommentAdapter);

			// 绑定监听器
			mEmptyView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the empty state retries by starting the refresh again.
					mCommentList.startRefresh();
				}
			});
			mCommentList.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh(XListView view) {
					// A refresh always reloads the topic and page 1 through loadComments, not
					// through the page request used by load-more.
					loadComments();
					if (mVideo != null) {
						relatedVideoView.refreshView(mVideo.getId());
					}
				}

				@Override
				public void onLoadMore(XListView view) {
					// Requests page mCurPage + 1. mCurPage advances only when that page succeeds.
					// Example: mCurPage 1, mTotalPage 3 requests page 2; success sets mCurPage to
					// 2.
					if(mCurPage >= mTotalPage) {
						mCommentList.setPullLoadEnable(false);
					} else {
						mCommentList.setPullLoadEnable(true);
						int pageNo = mCurPage + 1;
						L.d("Get comment, topicId: " + mTopicId + ", pageNo: " + pageNo);
						JSONObject job = new JSONObject();
						try {
							job.put("page_no", pageNo);
							job.put("topic_id", mTopicId);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						RequestManager.getInstance(getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_COMMENTS, job.toString(), mGetCommentListener, RequestManager.CACHE_TYPE_NOCACHE);
					}
				}
			});
		} else {
			// On later calls only the banner game codes are updated. The headers, adapter and
			// listeners stay from the first build.
			if (mShowGameBanner && mVideo != null) {
				String gameCodeStr = mVideo.gameCode;
				ArrayList<String> gameCodes = new ArrayList<String>();
				if (!TextUtils.isEmpty(gameCodeStr)) {
					String[] gameCodeStrArray = gameCodeStr.split(",");
					for (String str : gameCodeStrArray) {
						gameCodes.add(str);
					}
				}
				mGameBannerView.setGameCode(gameCodes);
				if(gameCodes.size() > 1) {
					addScorllableView(mGameBannerView);
				}
			}
		}
	}

	//初始化底部
	private void initBottom() {
		// 收藏
		bottom_iv_fav = (ImageView) findViewById(R.id.iv_fav);
		// The icon reflects a fresh query of the favourites provider.
		if (isFav()) {
			
			bottom_iv_fav.setImageResource(R.drawable.icon_collect_pressed);;
		} else {
			bottom_iv_fav.setImageResource(R.drawable.icon_collect_normal);
		}
		bottom_iv_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doFav();
			}
		});

		// 分享
		bottom_iv_share = (ImageView) findViewById(R.id.iv_share);
		bottom_iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doShare();
			}
		});

		// 评论
		TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
		// Opens the comment editor for a result, which onActivityResult turns into a post request.
		tv_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, CommentActivity.class);
				startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
				BIStatistics.setEvent("评论框点击-具体页面", "具体页面", "视频详情页");
			}
		});
	}

	/**
	 * 收藏或取消收藏
	 */
	private void doFav() {
		// Toggles based on a fresh provider query, not a cached flag. Removal is by mVideoId.
		// Adding also saves the channel image and the big image to disk, and reports stats with
		// the channel's gameCode when the video has none.
		if (mVideo == null)
			return;
		if (isFav()) {
			// 移除
			bottom_iv_fav.setImageResource(R.drawable.icon_collect_normal);
			mVideoView.setHasFav(false);
			DBUtil.rmFavorite(getContentResolver(), mVideoId);
			UIHelper.toast(this, R.string.toast_rm_fav);
		} else {
			// 添加到数据库
			bottom_iv_fav.setImageResource(R.drawable.icon_collect_pressed);
			mVideoView.setHasFav(true);
			DBUtil.addFavorite(getContentResolver(), mVideo, mChannel);
			UIHelper.toast(this, R.string.toast_add_fav);
			
			//收藏的时候,缓存图片
			if (null != mChannel) {
				MainApplication.fb.saveImageToDisk2(mChannel.getImg());
			}
			if (!TextUtils.isEmpty(mVideo.getBigImg())) {
				MainApplication.fb.saveImageToDisk2(mVideo.getBigImg());
			}
			
			String gameCode = mVideo.gameCode;
			if(TextUtils.isEmpty(gameCode) && mChannel != null){
				gameCode = mChannel.gameCode;
			}
			StatisticalDataUtil.setV2Data(mVideo.name,String.valueOf(mVideo.id), ItemType.VIDEO,OperatorType.FAVORITE , gameCode,null, null, null,null);
			
			BIStatistics.setEvent("收藏-视频",null);	
		}
	}

	/**
	 * 分享
	 */
	private void doShare() {
		// The share uri falls back from mVideo.uri to a path by channel type 1, 4 or 2, then to
		// "/ops/video/". For example, a type 6 channel with no uri gives "/ops/video/". Unlike
		// notifyUI, a literal "null" uri is not treated as empty.
		if (mVideo != null) {
			String videoURI = mVideo.uri;
			if(TextUtils.isEmpty(videoURI) && null != mChannel){
				if(mChannel.getChannelType() == 1){
					videoURI = "/ops/video/";
				}else if(mChannel.getChannelType() == 4){
					videoURI = "/cont/popgame/video/";
				}else if(mChannel.getChannelType() == 2){
					videoURI = "/cont/strategy/video/";
				}
			}
			if(TextUtils.isEmpty(videoURI)){
				videoURI = "/ops/video/";
			}
			
			BIStatistics.setEvent("分享-视频",null);
			PageCtrl.start2WeiboMoreSharePage(this,
					WeiboShareActivity.VIDEO_FLAG, mVideo.getName(),
					mVideo.getInfo(), mVideo.getImg(),
					ShareUtil.getVideoShareAdd(String.valueOf(mVideoId),
							videoURI, mVideo.getHttpUrl()),true);
		} else {
			ToastUtil.showMessageText(MainApplication.context, "获取数据失败，不能分享");
		}
	}

	private M3u8 curtM3U8;
	
	/**
	 * With no stream chosen, the flag selects resumeAll (true) or pauseAll (false) over all
	 * downloads. Otherwise it downloads only when the video is not in the download list and a
	 * network is available. It then clears curtM3U8 and refreshes the button from the list.
	 */
	private void doDownload(M3u8 m3u8, boolean showToast) {
		if (m3u8 == null) {
			if (showToast) {
				VideoDownloadManager.getInstance(this).resumeAll();
			} else {
				VideoDownloadManager.getInstance(this).pauseAll();
			}
			
		} else if (!isInCache()) {// 如果此视频不在缓存中
			if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
				UIHelper.toast(this, "网络未连接");
			} else {
				// 在数据库中插入video
				DBUtil.addVideoIntoDB(getContentResolver(), mVideo);
				VideoDownloadManager.getInstance(this).addVideoDownloadTask(mVideo, m3u8, showToast);
				curtM3U8 = null;
				String gameCode = mVideo.gameCode;
				if(TextUtils.isEmpty(gameCode) && mChannel != null){
					gameCode = mChannel.gameCode;
				}
				mVideoView.setVideoDownloadEnable(!isInCache());//更新下载按钮状态
				StatisticalDataUtil.setV2Data(mVideo.name,String.valueOf(mVideo.id),ItemType.VIDEO, OperatorType.DOWNLOAD, 
						gameCode,null,null, null,null);
				
				BIStatistics.setEvent("下载视频", "具体视频的标题", mVideo.name);						
			}
		}
	}

	/**
	 * 获取视频播放点进度
	 * 
	 * @return
	 */
	private int getHistoryPosition() {
		// 补全进度
		int position = 0;
		// Reads playedPosition from the first history row for this id, or returns 0 when there is
		// none. The cursor is closed on every path.
		String selection = "video_id = " + mVideoId;
		Cursor cursor = getContentResolver().query(HistoryProvider.CONTENT_URI, null, selection, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			position = cursor.getInt(cursor.getColumnIndex("playedPosition"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return position;
	}

	private boolean isFav() {
		if (mVideo == null)
			return false;

		// The video counts as a favourite when any favourites row matches the id.
		String selection = "video_id = " + mVideoId;
		Cursor cursor = getContentResolver().query(FavoriteProvider.CONTENT_URI, null, selection, null, null);
		boolean isFav = false;
		if (cursor != null && cursor.getCount() > 0) {
			isFav = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isFav;
	}

	/**
	 * 视频是否已在下载列表中
	 * 
	 * @return
	 */
	private boolean isInCache() {
		if (mVideo == null)
			return false;

		boolean httpCache = false;
		/* 先查询本地缓存 */
		for (DownloadTask bean : MainApplication.downloadingList) {
			if (bean.videoId == mVideoId) {
				httpCache = true;
				break ;
			}
		}

		return httpCache;
	}
	
	private void initDataListener() {
		// 加载评论监听
		mGetCommentListener = new DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Get comment success, result: " + content);
				// The page counter advances before the update, so updateCommentView sees the page
				// just loaded and appends it rather than replacing the list.
				mCurPage++;
				updateCommentView(mCurPage, content, -1);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(VideoPlayActivity.this, "获取评论失败");
				if (mEmptyView != null) {
					mEmptyView.setEmptyType(2);
				}
				// The spinner is stopped according to the requested page, refresh on page 1 and
				// load-more otherwise.
				if(mCurPage + 1 <= 1) {
					mCommentList.stopRefresh();
				} else {
					mCommentList.stopLoadMore();
				}
				mCommentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		};

		// 加载 topic_id 监听器 : 301
		mLoadTopicListener = new DataLoadListener() {

			// Network answers pass -1 as the cache time, while cached answers pass their age,
			// which updateCommentView uses to choose the time shown on the list.
			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Load topic success, topicId: " + mTopicId + ", result: " + content);
				notifyUI(content, -1);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				L.d("Load topic fail, topicId: " + mTopicId);
				UIHelper.toast(VideoPlayActivity.this, "获取评论失败");
				if (mEmptyView != null) {
					mEmptyView.setEmptyType(2);
				}

				if (mCommentList != null) {
					mCommentList.stopRefresh();
					mCommentAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				notifyUI(content, getCacheTime());
			}

			// Sets the topic, page total and count from the response, then resets mCurPage to 1 so
			// the first page replaces the list.
			private void notifyUI(String result, long cacheTime) {
				JSONObject object = null;
				try {
					object = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				mTopicId = object.optLong("topic_id");
				mTotalPage = object.optInt("total_page_no");
				mTotalCount = object.optInt("cmt_sum");
				L.d("After comment json return, mTopicId: " + mTopicId + ", mTotalPage: " + mTotalPage + ", mTotalCount: " + mTotalCount);

				// Counts above 99 show as "99+": 150 gives "99+", and 42 gives "42".
				String s = (mTotalCount > 99 ? "99+" : "" + mTotalCount);

				mTitleView.setRightDiyBtnText(s);
				mCurPage = 1;
				updateCommentView(mCurPage, result, cacheTime);
			}
		};

		// 发表评论监听
		mSubCommentListener = new DataLoadListener() {

			// The refresh reloads the topic, so the new comment and updated count appear.
			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Send comment succeed, start to reload the comments!");
				UIHelper.toast(VideoPlayActivity.this, "评论发表成功");
				mCommentList.startRefresh();
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				L.d("Send comment fail, start to show the taost");
				UIHelper.toast(VideoPlayActivity.this, "评论发表失败");
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};
	}
	
	/**
	 * 加载评论列表
	 */
	private void loadComments() {
		// The same string is sent as both topic_url and topic_source_id. NETWORK_FIRST lets a
		// cached topic render first through onCacheLoaded.
		String topic_source_id = this.mVideoId + "_V_90008";
		JSONObject job = new JSONObject();
		try {
			job.put("topic_url", topic_source_id);
			job.put("topic_source_id", topic_source_id);
		} catch (JSONException e) {
			L.e("Json error when load comments, topicID: " + topic_source_id);
		}
		RequestManager.getInstance(getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_LOAD, job.toString(), mLoadTopicListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}
	
	/**
	 * 刷新评论列表视图
	 * 
	 * @param page
	 * @param content
	 * @param cacheTime
	 *            cacheTime<0 表示网络数据，否则为缓存时间
	 */
	private void updateCommentView(int page, String content, long cacheTime) {
		// Works from mCurPage rather than the page argument. Load-more stays enabled while
		// mCurPage is below mTotalPage; for example, page 3 of 3 disables it. Page 1 replaces the
		// adapter data, and later pages are appended to the adapter's own list.
		List<Comment> comments = Comment.getListFromJson(content);
		if (mEmptyView != null) {
			mEmptyView.setEmptyType(3);
		}

		if (mCommentList != null) {
			if (cacheTime < 0) {
				mCommentList.setSuccRefreshTime(System.currentTimeMillis());
			} else {
				mCommentList.setCacheTime(cacheTime);
			}
			
			if(mCurPage <= 1) {
				mCommentList.stopRefresh();
			} else {
				mCommentList.stopLoadMore();
			}
			
			if(mCurPage >= mTotalPage){
				mCommentList.setPullLoadEnable(false);
			} else {
				mCommentList.setPullLoadEnable(true);
			}
		}

		if (mCurPage <= 1) {
			mCommentAdapter.changeData(comments);
		} else {
			List<Comment> listData = mCommentAdapter.getData();
			if (listData != null) {
				listData.addAll(comments);
			}
			mCommentAdapter.changeData(listData);
		}
	}
	
	/**
	 * 评论适配器
	 * 
	 */
	private class CommentAdapter extends BaseAdapter {
		/**
		 * The list is held by reference. updateCommentView appends later pages to it in place.
		 */
		private List<Comment> mData;
		@SuppressWarnings("unused")
		private LayoutInflater mInflater;
		private Context mCxt;

		public CommentAdapter(Context cxt) {
			mCxt = cxt;
		}

		public List<Comment> getData() {
			return mData;
		}

		public void changeData(List<Comment> data) {
			mData = data;
			notifyDataSetChanged();
		}

		/**
		 * With data, the empty view is hidden and its height reset. Without data, it is shown and,
		 * 100 ms later once layout has measured, sized to the list height minus the banner height,
		 * for example 1200 - 300 = 900. A result of zero or less is skipped.
		 */
		@Override
		public void notifyDataSetChanged() {
			// 控制空态条目显示
			if (mData != null && mData.size() > 0) {// 超过一条数据，不显示空态
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
				lp.height = LayoutParams.WRAP_CONTENT;
				mEmptyView.setLayoutParams(lp);
				mEmptyView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
				mCommentList.postDelayed(new Runnable() {
					@Override
					public void run() {
						int listHeight = mCommentList.getHeight();
						int bannerHeight = 0;
						if (mGameBannerView != null) {
							bannerHeight = mGameBannerView.getHeight();
						}
						int height = listHeight - bannerHeight;
						L.d("Data changed, update comment list height: " + height);
						if (height > 0) {
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
							lp.height = height;
							mEmptyView.setMinimumHeight(LayoutParams.WRAP_CONTENT);
							mEmptyView.setLayoutParams(lp);
						}
					}
				}, 100);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Always reports non-empty, so AdapterView's own empty-view handling never hides the list.
		 * The empty state is the header-hosted mEmptyView instead.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built by ViewBinder, which is given the recycled view.
			Comment comment = mData.get(position);
			return ViewBinder.getCommentsView(mCxt, comment, convertView);
		}
	}

	/**
	 * Passed to the download tips page through MainApplication. It forwards the user's choice
	 * together with the stream stored in curtM3U8.
	 */
	public class VideoDownloadTaskCallBack implements DownLoadTipsInterface {

		@Override
		public void downloadTask(boolean isDirectDownload) {
			doDownload(curtM3U8, isDirectDownload);
		}
		
	}

	/**
	 * Returns a new list in the same order. Each entry whose quality equals the task quality is
	 * replaced by a new M3u8 pointing at the local file path, and every other entry is reused. For
	 * example, qualities [1, 2] with a task at 2 give [original 1, local 2].
	 */
	private ArrayList<M3u8> getDownloadedM3u8(ArrayList<M3u8> m3u8List, DownloadTask dt) {
		ArrayList<M3u8> list = new ArrayList<M3u8>();
		for (M3u8 m3u8 : m3u8List) {
			if (m3u8.getQuality() == dt.quality) {
				M3u8 dm = new M3u8();
				dm.setQuality(dt.quality);
				String path = Uri.parse(dt.downloadLocalFilePath).toString();
				dm.setM3u8Url(path);
				list.add(dm);
			} else {
				list.add(m3u8);
			}
		}
		
		return list;
	}
}
