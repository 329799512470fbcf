/*
 * A video view with separate portrait and landscape controllers that shows a replay/next overlay
 * when playback ends and can move on to the next video by itself. setVideoBean passes the video's
 * data to both controllers and sets whether a next video exists. It then compares the old and new
 * stream URLs to decide whether to restart playback. Completion adds the overlay for the current
 * orientation and schedules a delayed message; the handler then asks the listener to play the next
 * video if the autoplay preference allows it. Orientation changes swap the overlay and reapply or
 * clear the landscape lock kept in STATE.lock, which onSaveState records.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.view.media.core.ControllerVideoView;

import java.util.ArrayList;

public class GameVideoView extends ControllerVideoView<GameVideoMediaControllerAbs> implements View.OnClickListener {

	private static final String TAG = "GameVideoView";

	/**
	 * Message code for the delayed auto-advance; onClick, checkIsNeedPlayThisVideoRightNow and
	 * onDetachedFromWindow remove it so a stale message cannot skip to the next video.
	 */
	private static final int MSG_AUTO_PLAY_NEXT_VIDEO = 1;
	
	/**
	 * Delay in milliseconds: 10000 ms gives the user 10 s on the overlay before auto-advance is
	 * tried.
	 */
	private static final int TIME_DELAY_SEND_AUTO_PLAY_NEXT_EVENT = 10000;
	
	/**
	 * Portrait and landscape overlays are both inflated once in initTopView and only attached on
	 * completion.
	 */
	private View mAskViewP;
	
	private View mAskViewL;
	
	/**
	 * The overlay currently attached; removeView calls use it while mIsAskViewShown is true.
	 */
	private View mCurrentAskView;
	
	private boolean mIsAskViewShown;
	
	/**
	 * Set by setVideoBean; decides the next button's visibility and whether the delayed message
	 * may advance.
	 */
	private boolean mHasNextVideo = false;
	
	private OnButtonClickListener mListener;

	public GameVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * 状态为 0 或 1 时不自动显示控制栏
	 */
	@Override
	protected boolean autoShowSetController() {
		return ! (mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING);
	}
	
	@Override
	protected void init() {
		super.init();
		// Ad statistics use the label built by getADStatisticsID.
		setEnableADStatistics(true);
	}
	
	@Override
	protected String getADStatisticsID() {
		// Portrait with STATE_PREPARING gives "视频详情页广告/前贴片"; any other orientation or state takes
		// the second label of that part.
		return "视频" + (mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT ? "详情页广告/" :"横屏页广告/") + (mCurrentState == STATE_PREPARING ? "前贴片" :"暂停贴片");
	}
	
	@Override
	protected void initTopView() {
		//初始化重新播放，下一集的按钮部分
		mAskViewP = initAskView(R.layout.media_ask_after_complete_portrait);
		mAskViewL = initAskView(R.layout.media_ask_after_complete_landscape);
	}
	
	
	/**
	 * 初始化询问界面
	 * */
	private View initAskView(int layoutID) {
		// Inflated with no parent, so the overlay stays detached until onPlayerCompletion adds it;
		// both buttons route clicks to this view's onClick.
		View askView = inflate(getContext(), layoutID, null);
		askView.findViewById(R.id.v_media_ask_replay).setOnClickListener(this);
		askView.findViewById(R.id.v_media_ask_next).setOnClickListener(this);
		return askView;
	}
	
	/**
	 * Updates both overlays, so the next button is correct whichever one is shown at completion.
	 */
	private void updateAskView() {
		if (mHasNextVideo) {	
			mAskViewP.findViewById(R.id.v_media_ask_next).setVisibility(View.VISIBLE);
			mAskViewL.findViewById(R.id.v_media_ask_next).setVisibility(View.VISIBLE);
		} else {
			mAskViewP.findViewById(R.id.v_media_ask_next).setVisibility(View.GONE);
			mAskViewL.findViewById(R.id.v_media_ask_next).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPlayerCompletion() {
		super.onPlayerCompletion();
		// Removes an overlay that is already attached, so a repeated completion does not add a
		// view that already has a parent, which Android rejects with an exception.
		if (mIsAskViewShown) {
			removeView(mCurrentAskView);
		}
		mIsAskViewShown = true;
		if (mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			mCurrentAskView = mAskViewP;
		} else if (mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentAskView = mAskViewL;
		}
		addView(mCurrentAskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// Starts the 10 s countdown; the handler checks the remaining conditions only when it
		// fires.
		mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_NEXT_VIDEO, TIME_DELAY_SEND_AUTO_PLAY_NEXT_EVENT);
	}
	
	@Override
	protected void onScreenOrientationChangeToLandscape() {
		super.onScreenOrientationChangeToLandscape();
		if (mIsAskViewShown) {
			removeView(mAskViewP);
			addView(mAskViewL);
			mCurrentAskView = mAskViewL;
		}
		logI("check whether need force lock: STATE.lock=" + STATE.lock);
		// The lock saved in onSaveState is reapplied to the landscape controller on each return to
		// landscape.
		if (STATE.lock) {
			((GameVideoMediaControllerL) getLandscapeController()).switchLock(true, true);
		}
	}

	@Override
	protected void onScreenOrientationChangeToPortrait() {
		super.onScreenOrientationChangeToPortrait();
		if (mIsAskViewShown) {
			removeView(mAskViewL);
			addView(mAskViewP);
			mCurrentAskView = mAskViewP;
		}
		
		((GameVideoMediaControllerL) getLandscapeController()).switchLock(false, false);
		// Leaving landscape clears the lock on the controller and in STATE, so it is not restored
		// on the next landscape change.
		STATE.lock = false;
	}

	@Override
	protected GameVideoMediaControllerAbs obtainPortraitController() {
		return new GameVideoMediaControllerP(getContext());
	}

	@Override
	protected GameVideoMediaControllerAbs obtainLandscapeController() {
		return new GameVideoMediaControllerL(getContext());
	}
	
	public boolean isFullScreen() {
		GameVideoMediaControllerAbs land = getLandscapeController();
		GameVideoMediaControllerAbs media = getMediaController();
		// Full screen means the active controller is the landscape one.
		return land.equals(media);
	}
	
	public void setTitle(String title) {
		getPortraitController().setTitle(title);
		getLandscapeController().setTitle(title);
	}
	
	public void setVideoBean(Video videoBean, int lastHistroyPosition, boolean hasNextVideo) {
		
		((GameVideoMediaControllerP)getPortraitController()).setDesc(videoBean.getName(), videoBean.addTime, videoBean.info);
		setTitle(videoBean.getName());;
		
		setCoverImageUrl(videoBean.getImg());
		setLastPlayPosition(lastHistroyPosition);
		
		// Read before setVideoUrls replaces it, so checkIsNeedPlayThisVideoRightNow can compare
		// the old and new URLs.
		M3u8 oldVideoUrl = getVideoUrl();
		setVideoUrls(videoBean.getM3u8List());
		
		mHasNextVideo = hasNextVideo;
		// Must follow the assignment above so the overlays reflect the new value.
		updateAskView();
		
		checkIsNeedPlayThisVideoRightNow(oldVideoUrl);
	}
	
	@Override
	protected void initControllerRate(ArrayList<M3u8> mUrls) {
		GameVideoMediaControllerL landController = (GameVideoMediaControllerL) getLandscapeController();
		landController.setM3U8List(mUrls);
	}
	
	@Override
	protected void setControllerDisplayRate(int rateIndex) {
		getLandscapeController().setCurrentQualityIndex(rateIndex);
	}

	private void checkIsNeedPlayThisVideoRightNow(M3u8 oldVideoUrl) {
		boolean isOldUrlValid = oldVideoUrl != null && !TextUtils.isEmpty(oldVideoUrl.getM3u8Url());
		boolean isNeedAutoPlay = new SPUtils(getContext()).getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);
		// Restarts when there was no usable old URL and autoplay is on, or when the URL changed,
		// ignoring case. Example: old "a.m3u8", new "A.M3U8" → no restart; old null, autoplay off
		// → nothing starts.
		if ((!isOldUrlValid && isNeedAutoPlay) || (isOldUrlValid && !getVideoUrl().getM3u8Url().equalsIgnoreCase(oldVideoUrl.getM3u8Url()))) {
			// Cancels the pending auto-advance and drops the overlay before restarting, so the
			// countdown cannot jump away from the new video.
			mHandler.removeMessages(MSG_AUTO_PLAY_NEXT_VIDEO);
			if (mIsAskViewShown) {
				mIsAskViewShown = false;
				removeView(mCurrentAskView);
			}
			stopPlayback();
			start();
		}
	}
	
	public void setHasFav(boolean fav) {
		((GameVideoMediaControllerL)getLandscapeController()).setHasFav(fav);
	}
	
	public void setVideoDownloadEnable(boolean enable) {
		getPortraitController().setDownloadViewEnable(enable);
		getLandscapeController().setDownloadViewEnable(enable);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener l) {
		this.mListener = l;
	}
	
	/**
	 * Package-private; does nothing without a listener, otherwise passes the current stream entry
	 * from getVideoUrl().
	 */
	void notifyDownloadButtonClickEvent() {
		if (mListener != null) {
			mListener.onClickDownload(getVideoUrl());
		}
	}
	
	void notifyFavButtonClickEvent() {
		if (mListener != null) {
			mListener.onClickFav();
		}
	}
		
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	        case MSG_AUTO_PLAY_NEXT_VIDEO:
	        	// Advances only if a next video exists, the autoplay preference is on and a
	        	// listener is set; otherwise the overlay stays and nothing happens.
	        	if (mHasNextVideo) {
	        		boolean isNeedAutoPlay = new SPUtils(getContext()).getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);
	        		if (isNeedAutoPlay) {
	        			if (mListener != null) {
	        				logI("auto play next video");
	        				if (mIsAskViewShown) {
		        				mIsAskViewShown = false;
		        				removeView(mCurrentAskView);
		        			}
	        				mListener.onClickPlayNext();
	        			}
	        		}
	        	}
	        	break;
			}
	
		};
	};
	
	@Override
	public void onClick(View view) {
		// Any overlay button first cancels the countdown and hides the overlay.
		mHandler.removeMessages(MSG_AUTO_PLAY_NEXT_VIDEO);
		if (mIsAskViewShown) {
			mIsAskViewShown = false;
			removeView(mCurrentAskView);
		}
		
		switch (view.getId()) {
		case R.id.v_media_ask_next:
			if (mListener != null) {
				mListener.onClickPlayNext();
			}
			break;
		case R.id.v_media_ask_replay:
			playNewVideo();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onSaveState() {
		super.onSaveState();
		if (mController != null) {
			// Lock state is recorded only while a controller exists; otherwise STATE.lock keeps
			// its earlier value.
			STATE.lock = isLockLandscape();
		}
		logI("onSaveState: " + mController + ", " + STATE.lock);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending message before detaching so auto-advance cannot fire after the view
		// has left the window.
		mHandler.removeMessages(MSG_AUTO_PLAY_NEXT_VIDEO);
		super.onDetachedFromWindow();
	}
	
	public static interface OnButtonClickListener {
		/**
		 * 点击 下载按钮
		 */
		public void onClickDownload(M3u8 cliprate);
		
		/**
		 * 点击 收藏按钮
		 */
		public void onClickFav();
		
		/**
		 * 点击 下一集按钮
		 */
		public void onClickPlayNext();
	}
}
