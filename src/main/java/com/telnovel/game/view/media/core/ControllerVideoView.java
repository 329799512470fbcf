package com.telnovel.game.view.media.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.telnovel.game.bean.M3u8;
import com.telnovel.game.util.L;

import java.util.ArrayList;

/**
 * 基于系统 MediaPlayer 的播放器：画面(SurfaceView)、竖屏/横屏两个控制条、清晰度切换、
 * 续播位置、横竖屏切换与锁定、手势调进度/音量/亮度。子类提供控制条并按需覆盖各个钩子。
 */
public abstract class ControllerVideoView<C extends BaseMediaController> extends BaseVideoView implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		SurfaceHolder.Callback {

	private static final String TAG = "ControllerVideoView";

	/** 跨页面保存的状态 */
	public static class STATE {
		public static boolean lock = false;
	}

	protected int mCurrentState = STATE_IDLE;
	protected int mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
	protected C mController;
	protected PlayerEventListener mPlayerEventListener;

	private C mPortraitController;
	private C mLandscapeController;
	private OnScreenOrientationChangeListener mOrientationListener;
	private Activity mActivity;

	private MediaPlayer mMediaPlayer;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mLoadingView;

	private final ArrayList<M3u8> mUrls = new ArrayList<M3u8>();
	private int mUrlIndex = 0;
	private boolean mTargetPlaying = false;
	private int mSeekWhenPrepared = 0;
	private int mLastPlayPosition = 0;
	private String mCoverImageUrl;

	private boolean mLiveMode = false;
	private float mStableRatio = 0f;
	private boolean mEnableTouchView = false;
	private boolean mEnableADStatistics = false;
	private boolean mEnableShowLoadingProgress = true;
	private boolean mAdEnabled = false;
	private boolean mLockLandscape = false;
	private boolean mPlayingBeforePause = false;

	private long mPlayStartTime = 0;
	private long mAccumulativePlayDuration = 0;

	public ControllerVideoView(Context context) {
		super(context);
		init();
	}

	public ControllerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// ---------------------------------------------------------------- 子类的钩子

	protected void init() {
		setBackgroundColor(0xFF000000);
		mSurfaceView = new SurfaceView(getContext());
		mSurfaceView.getHolder().addCallback(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mSurfaceView, lp);
		mLoadingView = new ProgressBar(getContext());
		mLoadingView.setVisibility(View.GONE);
		addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		initTipView();
		hideTipView();
		initTopView();
		mCurrentScreenOrientation = isDefaultOrientationPortrait() ? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
		mPortraitController = obtainPortraitController();
		mLandscapeController = obtainLandscapeController();
		for (C c : new ArrayList<C>(java.util.Arrays.asList(mPortraitController, mLandscapeController))) {
			if (c != null) {
				c.setVideoView(this);
				c.setVisibility(View.GONE);
				addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		updateCurrentController();
	}

	protected void initTipView() {
	}

	protected void initTopView() {
	}

	protected void showTipView() {
	}

	protected void hideTipView() {
	}

	protected String getADStatisticsID() {
		return "";
	}

	protected void onScreenOrientationChangeToPortrait() {
	}

	protected void onScreenOrientationChangeToLandscape() {
	}

	protected void onPlayerError(int what, int extra) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onError(what, extra);
		}
	}

	protected void onPlayerCompletion() {
	}

	protected void onSaveState() {
	}

	/** 状态变化时是否自动显示控制条 */
	protected boolean autoShowSetController() {
		return true;
	}

	protected abstract C obtainPortraitController();

	protected abstract C obtainLandscapeController();

	protected void initControllerRate(ArrayList<M3u8> urls) {
	}

	protected void setControllerDisplayRate(int rateIndex) {
	}

	protected boolean isEnableADZoomButton() {
		return true;
	}

	protected boolean isAlwaysSingleController() {
		return false;
	}

	protected boolean isDefaultOrientationPortrait() {
		return true;
	}

	/** 返回键：横屏时先回到竖屏；返回 true 表示已处理 */
	public boolean onBackPressed() {
		if (!isAlwaysSingleController() && mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
				&& isDefaultOrientationPortrait()) {
			setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- 设置

	public C getPortraitController() {
		return mPortraitController != null ? mPortraitController : mLandscapeController;
	}

	public C getLandscapeController() {
		return mLandscapeController != null ? mLandscapeController : mPortraitController;
	}

	public C getMediaController() {
		return mController;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setPlayerEventListener(PlayerEventListener l) {
		mPlayerEventListener = l;
	}

	@Override
	public PlayerEventListener getPlayerEventListener() {
		return mPlayerEventListener != null ? mPlayerEventListener : new PlayerEventAdapter();
	}

	public void setOnScreenOrientationChangeListener(OnScreenOrientationChangeListener l) {
		mOrientationListener = l;
	}

	public void setLiveMode(boolean live) {
		mLiveMode = live;
	}

	public boolean isLiveMode() {
		return mLiveMode;
	}

	/** 竖屏时按 宽/高 比例定高 */
	public void setStableRatio(float ratio) {
		mStableRatio = ratio;
		requestLayout();
	}

	public void setEnableTouchView(boolean enable) {
		mEnableTouchView = enable;
	}

	public void setEnableADStatistics(boolean enable) {
		mEnableADStatistics = enable;
	}

	public void setEnableShowLoadingProgress(boolean enable) {
		mEnableShowLoadingProgress = enable;
	}

	public void setAdEnabled(boolean enabled) {
		mAdEnabled = enabled;
	}

	public void setCoverImageUrl(String url) {
		mCoverImageUrl = url;
	}

	public String getCoverImageUrl() {
		return mCoverImageUrl;
	}

	/** 从上次看到的位置继续播放 */
	public void setLastPlayPosition(int position) {
		mLastPlayPosition = Math.max(0, position);
	}

	public void setVideoUrl(String url) {
		ArrayList<M3u8> list = new ArrayList<M3u8>();
		list.add(new M3u8(1, url));
		setVideoUrls(list);
	}

	public void setVideoUrls(ArrayList<M3u8> urls) {
		mUrls.clear();
		if (urls != null) {
			mUrls.addAll(urls);
		}
		mUrlIndex = 0;
		initControllerRate(mUrls);
		M3u8 current = getVideoUrl();
		if (current != null) {
			setControllerDisplayRate(current.getQuality() - 1);
		}
	}

	public M3u8 getVideoUrl() {
		if (mUrlIndex >= 0 && mUrlIndex < mUrls.size()) {
			return mUrls.get(mUrlIndex);
		}
		return null;
	}

	public boolean isLockLandscape() {
		return mLockLandscape;
	}

	/** 累计播放时长(毫秒) */
	public long getAccumulativePlayDuration() {
		long d = mAccumulativePlayDuration;
		if (mPlayStartTime > 0) {
			d += SystemClock.elapsedRealtime() - mPlayStartTime;
		}
		return d;
	}

	protected void logI(String msg) {
		L.i(TAG, msg);
	}

	// ---------------------------------------------------------------- 播放

	private void openVideo() {
		M3u8 url = getVideoUrl();
		if (url == null || url.getM3u8Url() == null || url.getM3u8Url().length() == 0) {
			return;
		}
		release();
		hideTipView();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setDataSource(url.getM3u8Url());
			mCurrentState = STATE_PREPARING;
			if (mEnableShowLoadingProgress) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			logI("open failed: " + e);
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		stopDurationClock();
		mCurrentState = STATE_IDLE;
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		mTargetPlaying = true;
		if (isInPlaybackState()) {
			if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
				mMediaPlayer.seekTo(0);
			}
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
			startDurationClock();
			if (mController != null) {
				mController.onStart();
			}
			if (mPlayerEventListener != null) {
				mPlayerEventListener.onStart();
			}
		} else if (mMediaPlayer == null || mCurrentState == STATE_ERROR) {
			if (mSeekWhenPrepared == 0) {
				mSeekWhenPrepared = mLastPlayPosition;
			}
			openVideo();
		}
	}

	@Override
	public void pause() {
		mTargetPlaying = false;
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
			stopDurationClock();
			if (mController != null) {
				mController.onPaused();
			}
			if (mPlayerEventListener != null) {
				mPlayerEventListener.onPaused();
			}
		}
	}

	@Override
	public boolean canPause() {
		return !mLiveMode || isPlaying();
	}

	@Override
	public void seekTo(int ms) {
		if (mLiveMode) {
			return;
		}
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(ms);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = ms;
		}
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getCurrentState() {
		return mCurrentState;
	}

	public void stopPlayback() {
		mTargetPlaying = false;
		mSeekWhenPrepared = 0;
		release();
		mLoadingView.setVisibility(View.GONE);
	}

	/** 从头重新播放当前视频 */
	public void playNewVideo() {
		stopPlayback();
		mLastPlayPosition = 0;
		start();
	}

	@Override
	public void onRateSelected(int index, M3u8 m3u8) {
		int newIndex = mUrls.indexOf(m3u8);
		if (newIndex < 0 || newIndex == mUrlIndex) {
			return;
		}
		int position = mLiveMode ? 0 : getCurrentPosition();
		stopPlayback();
		mUrlIndex = newIndex;
		setControllerDisplayRate(index);
		if (mController != null) {
			String[] names = getResources().getStringArray(com.telnovel.game.R.array.rate_name);
			if (index >= 0 && index < names.length) {
				mController.setCurrentDisplayQuality(names[index], index);
			}
		}
		mSeekWhenPrepared = position;
		start();
	}

	private void startDurationClock() {
		if (mPlayStartTime == 0) {
			mPlayStartTime = SystemClock.elapsedRealtime();
		}
	}

	private void stopDurationClock() {
		if (mPlayStartTime > 0) {
			mAccumulativePlayDuration += SystemClock.elapsedRealtime() - mPlayStartTime;
			mPlayStartTime = 0;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentState = STATE_PREPARED;
		mLoadingView.setVisibility(View.GONE);
		int duration = mLiveMode ? 0 : mp.getDuration();
		for (C c : new ArrayList<C>(java.util.Arrays.asList(mPortraitController, mLandscapeController))) {
			if (c != null) {
				c.setDuration(Math.max(0, duration));
			}
		}
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onPrepared();
		}
		if (mSeekWhenPrepared > 0 && !mLiveMode) {
			mp.seekTo(mSeekWhenPrepared);
		}
		mSeekWhenPrepared = 0;
		if (mTargetPlaying) {
			start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		mTargetPlaying = false;
		mLastPlayPosition = 0;
		stopDurationClock();
		if (mController != null) {
			mController.onCompletion();
		}
		onPlayerCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mCurrentState = STATE_ERROR;
		mTargetPlaying = false;
		stopDurationClock();
		mLoadingView.setVisibility(View.GONE);
		if (mController != null) {
			mController.onError();
		}
		onPlayerError(what, extra);
		return true;
	}

	// ---------------------------------------------------------------- 画面

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mStableRatio > 0 && mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mStableRatio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// ---------------------------------------------------------------- 横竖屏

	private void updateCurrentController() {
		C target;
		if (isAlwaysSingleController()) {
			target = getLandscapeController();
		} else {
			target = mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE ? getLandscapeController()
					: getPortraitController();
		}
		if (target == mController) {
			return;
		}
		if (mController != null) {
			mController.setVisibility(View.GONE);
		}
		mController = target;
		if (mController != null) {
			mController.setVisibility(View.VISIBLE);
			if (autoShowSetController() || mController.isNeedAutoShowWhenChangeActivate()) {
				mController.show();
			}
			if (isPlaying()) {
				mController.onStart();
			}
		}
	}

	@Override
	public void switchScreenOrientation() {
		setScreenOrientation(mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	public void setScreenOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT && mLockLandscape) {
			return;
		}
		mCurrentScreenOrientation = orientation;
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (mActivity != null) {
			mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (landscape) {
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		updateCurrentController();
		requestLayout();
		if (landscape) {
			onScreenOrientationChangeToLandscape();
			if (mOrientationListener != null) {
				mOrientationListener.onChangeToLandscape();
			}
		} else {
			onScreenOrientationChangeToPortrait();
			if (mOrientationListener != null) {
				mOrientationListener.onChangeToPortrait();
			}
		}
	}

	@Override
	public void lockOrientationWithLandscape() {
		mLockLandscape = true;
		if (mCurrentScreenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void unlockOrientation() {
		mLockLandscape = false;
	}

	// ---------------------------------------------------------------- 页面生命周期

	public void onActivityResume() {
		if (mPlayingBeforePause) {
			mPlayingBeforePause = false;
			start();
		}
	}

	public void onActivityPause() {
		onSaveState();
		mPlayingBeforePause = isPlaying();
		if (mPlayingBeforePause) {
			pause();
		}
	}

	public void onActivityDestroy() {
		stopPlayback();
	}

	// ---------------------------------------------------------------- 手势

	private float mDownX, mDownY;
	private int mDownPosition;
	private int mGesture = 0; // 1 进度, 2 音量, 3 亮度

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnableTouchView) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mGesture = 0;
			mDownPosition = getCurrentPosition();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mGesture == 0) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			float slop = 16 * getResources().getDisplayMetrics().density;
			if (dx > slop && dx > dy && !mLiveMode && isInPlaybackState()) {
				mGesture = 1;
			} else if (dy > slop && dy > dx) {
				mGesture = mDownX > getWidth() / 2f ? 2 : 3;
			}
			return mGesture != 0;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnableTouchView || mGesture == 0 || mController == null) {
			return super.onTouchEvent(ev);
		}
		float width = Math.max(1, getWidth());
		float height = Math.max(1, getHeight());
		switch (mGesture) {
		case 1: {
			int duration = Math.max(1, getDuration());
			float percent = (mDownPosition + (ev.getX() - mDownX) / width * duration) / duration;
			percent = Math.max(0f, Math.min(1f, percent));
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				mController.finishManualChangeProgress(percent);
				mGesture = 0;
			} else {
				mController.manualChangeProgress(percent);
			}
			break;
		}
		case 2: {
			AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float p = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) Math.max(1, max);
			p = Math.max(0f, Math.min(1f, p + (mDownY - ev.getY()) / height));
			mDownY = ev.getY();
			am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(p * max), 0);
			showTip(mController.getVolumeView(), p, ev);
			break;
		}
		default: {
			float p = 0.5f;
			if (mActivity != null) {
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				float cur = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
				p = Math.max(0.01f, Math.min(1f, cur + (mDownY - ev.getY()) / height));
				lp.screenBrightness = p;
				mActivity.getWindow().setAttributes(lp);
			}
			mDownY = ev.getY();
			showTip(mController.getBrightView(), p, ev);
			break;
		}
		}
		return true;
	}

	private void showTip(VerticalProgressTipView tip, float p, MotionEvent ev) {
		if (tip == null) {
			return;
		}
		tip.setProgress(p);
		boolean end = ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL;
		tip.setVisibility(end ? View.GONE : View.VISIBLE);
		if (end) {
			mGesture = 0;
		}
	}
}
