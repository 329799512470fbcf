/*
 * Video view that adds a cover image, a loading view, optional portrait and landscape controllers,
 * a quality list and a resume position on top of the base player. Each state change and device
 * callback is forwarded to the attached controller, which is re-synced to the current duration and
 * play state whenever it is swapped in. Going landscape saves the view's height, makes it fill its
 * parent, sets the fullscreen window flag and hides visible siblings; going portrait restores them
 * and reattaches the portrait controller. Quality switches and Activity pause/resume reopen or
 * resume playback, with mLastPlayPosition carrying the position across a reopen until
 * onPlayerPrepared seeks to it.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnovel.game.bean.M3u8;

import java.util.ArrayList;

/**
 * 带控制层的播放器：竖屏、横屏各一个控制层（obtainPortraitController / obtainLandscapeController），
 * 封面、加载圈、提示层、码率列表、上次播放位置、Activity 生命周期。
 */
public abstract class ControllerVideoView<C extends BaseMediaController> extends BaseVideoView {

	private static final String TAG = "ControllerVideoView";

	/** 跨实例保留的状态（如横屏锁） */
	protected static class STATE {
		public static boolean lock;
	}

	/** 用户上次选的清晰度，换视频时沿用 */
	private static int sPreferredQuality = -1;

	protected C mController;
	private C mPortraitController;
	private C mLandscapeController;

	private ImageView mCoverView;
	private LoadingView mLoadingView;

	private ArrayList<M3u8> mUrls;
	private M3u8 mVideoUrl;
	/**
	 * Position in ms to seek to on the next prepare; reset to 0 once a prepare has used it.
	 */
	private int mLastPlayPosition;
	/**
	 * Set only when onActivityPause paused a playing video, so resume does not restart a video the
	 * user paused.
	 */
	private boolean mPausedByActivity;
	private boolean mLiveMode;
	private float mStableRatio;
	private boolean mEnableTouchView;
	private boolean mEnableADStatistics;
	private boolean mAdEnabled;
	/**
	 * -3 marks that no portrait height has been recorded yet. Unlike -1 and -2, it is not a
	 * LayoutParams size constant, so a saved MATCH_PARENT or WRAP_CONTENT height is still
	 * restored.
	 */
	private int mPortraitHeight = -3;
	/**
	 * Uptime when the current PLAYING stretch began, or -1 when not playing.
	 */
	private long mPlayStartClock = -1;
	private long mAccumulativePlayDuration;
	/** 全屏时隐藏的页面视图（标题栏、列表等），回竖屏时恢复 */
	private final ArrayList<View> mHiddenPageViews = new ArrayList<View>();

	public ControllerVideoView(Context context) {
		super(context);
		init();
	}

	public ControllerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		setBackgroundColor(Color.BLACK);
		// The cover is added first and the loading view next, so later children, the controller
		// included, draw above the cover.
		mCoverView = new ImageView(getContext());
		mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoadingView = new LoadingView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(mLoadingView, lp);
		mLoadingView.setVisibility(View.GONE);

		initTipView();
		hideTipView();

		mPortraitController = obtainPortraitController();
		mLandscapeController = obtainLandscapeController();
		if (mPortraitController != null) {
			mPortraitController.setVideoView(this);
		}
		if (mLandscapeController != null) {
			mLandscapeController.setVideoView(this);
		}
		// If portrait is the default but no portrait controller exists, the landscape one is used
		// and the orientation is recorded as landscape. attachController also accepts null.
		if (isDefaultOrientationPortrait() && mPortraitController != null) {
			mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
			attachController(mPortraitController);
		} else {
			mCurrentScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
			attachController(mLandscapeController);
		}
		initTopView();
	}

	private void attachController(C controller) {
		// Skipped for the same controller, so it is not detached and re-added, which would cancel
		// and restart its timers.
		if (mController == controller) {
			return;
		}
		if (mController != null) {
			mController.onDetachFromPlayer();
			removeView(mController);
		}
		mController = controller;
		if (controller != null) {
			addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The new controller learns the duration and play state, so its timers start or stay
			// stopped to match the player.
			controller.setDuration(getDuration());
			if (isPlaying()) {
				controller.onStart();
			} else {
				controller.onPaused();
			}
			controller.show();
		}
	}

	protected abstract C obtainPortraitController();

	protected abstract C obtainLandscapeController();

	public C getPortraitController() {
		// 只有横屏控制层时，竖屏的设置也落到横屏控制层上
		return mPortraitController != null ? mPortraitController : mLandscapeController;
	}

	public C getLandscapeController() {
		return mLandscapeController;
	}

	public C getMediaController() {
		return mController;
	}

	// ---------------- 可覆盖的钩子 ----------------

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

	/** 状态变化时是否自动显示控制层 */
	protected boolean autoShowSetController() {
		return true;
	}

	protected void initControllerRate(ArrayList<M3u8> mUrls) {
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

	protected void onSaveState() {
	}

	/**
	 * 返回键：横屏时先回竖屏并返回 false（已处理）；否则返回 true，由 Activity 处理。
	 */
	public boolean onBackPressed() {
		if (!isAlwaysSingleController() && mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
			return false;
		}
		return true;
	}

	// ---------------- 设置 ----------------

	public void setLiveMode(boolean live) {
		mLiveMode = live;
	}

	public boolean isLiveMode() {
		return mLiveMode;
	}

	@Override
	protected boolean isLiveStream() {
		return mLiveMode;
	}

	/** 竖屏时按宽高比定高，如 16/9 */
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

	/** 贴片广告开关（广告为占位，不显示） */
	public void setAdEnabled(boolean enabled) {
		mAdEnabled = enabled;
	}

	public void setEnableShowLoadingProgress(boolean enable) {
		mLoadingView.setShowProgress(enable);
	}

	public void setCoverImageUrl(String url) {
		mCoverView.setVisibility(View.VISIBLE);
		if (url != null && url.length() > 0) {
			try {
				Glide.with(getContext()).load(url).into(mCoverView);
			} catch (RuntimeException e) {
				// A load error thrown at call time is only logged, and the cover stays visible
				// without an image.
				logI("cover not loaded: " + e);
			}
		}
	}

	public void setLastPlayPosition(int position) {
		mLastPlayPosition = position;
	}

	public int getLastPlayPosition() {
		return mLastPlayPosition;
	}

	public M3u8 getVideoUrl() {
		return mVideoUrl;
	}

	public ArrayList<M3u8> getVideoUrls() {
		return mUrls;
	}

	/** 单一地址（直播） */
	public void setVideoUrl(String url) {
		ArrayList<M3u8> list = new ArrayList<M3u8>();
		list.add(new M3u8(1, url));
		mUrls = list;
		mVideoUrl = list.get(0);
		if (mCurrentState != STATE_IDLE) {
			stopPlayback();
		}
	}

	/** 多清晰度地址；先选用户上次的清晰度，否则第一个 */
	public void setVideoUrls(ArrayList<M3u8> urls) {
		mUrls = urls;
		mVideoUrl = null;
		if (urls == null || urls.isEmpty()) {
			return;
		}
		for (M3u8 m : urls) {
			// There is no break, so with several matches the last one wins; with no match the
			// first entry is used.
			if (m.getQuality() == sPreferredQuality) {
				mVideoUrl = m;
			}
		}
		if (mVideoUrl == null) {
			mVideoUrl = urls.get(0);
		}
		initControllerRate(urls);
		// The controller index is quality minus one; for example, quality 2 selects index 1.
		setControllerDisplayRate(mVideoUrl.getQuality() - 1);
	}

	/** 选了另一清晰度：记下位置，换地址重新打开，准备好后从该位置继续 */
	@Override
	public void onRateSelected(int index, M3u8 m3u8) {
		if (m3u8 == null || m3u8 == mVideoUrl) {
			return;
		}
		// Position is read before stopPlayback, which resets the device to 0. When idle, the
		// pending resume position is kept.
		int position = mCurrentState == STATE_IDLE ? mLastPlayPosition : getCurrentPosition();
		boolean wasActive = mCurrentState != STATE_IDLE;
		sPreferredQuality = m3u8.getQuality();
		mVideoUrl = m3u8;
		setControllerDisplayRate(index);
		if (wasActive) {
			// stopPlayback returns to idle, so the start below opens the new address and, with the
			// state then PREPARING, marks playWhenReady. onPlayerPrepared then seeks to
			// mLastPlayPosition and plays.
			stopPlayback();
			mLastPlayPosition = position;
			start();
		}
	}

	// ---------------- 播放 ----------------

	@Override
	public void start() {
		// Only the idle or error state opens an address; otherwise super.start resumes or records
		// playWhenReady.
		if ((mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) && mVideoUrl != null) {
			hideTipView();
			// Reset to 0 before opening; onPlayerPrepared and onPlayerError set it to 100.
			mLoadingView.updateLoadingProgress(0);
			openVideo(mVideoUrl.getM3u8Url());
		}
		super.start();
	}

	/** 从头重新播放当前视频 */
	public void playNewVideo() {
		stopPlayback();
		mLastPlayPosition = 0;
		start();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	protected void setState(int state) {
		super.setState(state);
		if (state == STATE_PLAYING) {
			// Accumulates time spent in PLAYING. For example, entering PLAYING at uptime 1000 and
			// leaving at 4000 adds 3000 ms.
			mPlayStartClock = SystemClock.uptimeMillis();
		} else if (mPlayStartClock >= 0) {
			mAccumulativePlayDuration += SystemClock.uptimeMillis() - mPlayStartClock;
			mPlayStartClock = -1;
		}
		// Every state change brings the controller up unless a subclass returns false from
		// autoShowSetController.
		if (mController != null && autoShowSetController() && !mController.isShowing()) {
			mController.show();
		}
	}

	/** 累计播放时长（毫秒） */
	public long getAccumulativePlayDuration() {
		long d = mAccumulativePlayDuration;
		if (mPlayStartClock >= 0) {
			d += SystemClock.uptimeMillis() - mPlayStartClock;
		}
		return d;
	}

	@Override
	protected void onPlayerPrepared() {
		mLoadingView.updateLoadingProgress(100);
		// Seeks only inside a known duration, or always when the duration is 0. For example, last
		// position 30000 with duration 20000 skips the seek, and play starts at 0.
		if (mLastPlayPosition > 0 && (getDuration() == 0 || mLastPlayPosition < getDuration())) {
			// The device clock is not running yet, so the seek only sets the base position that
			// play starts from.
			seekTo(mLastPlayPosition);
		}
		mLastPlayPosition = 0;
		if (mController != null) {
			mController.setDuration(getDuration());
		}
		// super runs last so the seek and the controller's duration are in place before it may
		// call start through playWhenReady.
		super.onPlayerPrepared();
	}

	@Override
	protected void onPlayerStart() {
		mCoverView.setVisibility(View.GONE);
		hideTipView();
		if (mController != null) {
			mController.onStart();
		}
		super.onPlayerStart();
	}

	@Override
	protected void onPlayerPaused() {
		if (mController != null) {
			mController.onPaused();
			mController.show();
		}
		super.onPlayerPaused();
	}

	@Override
	protected void onPlayerError(int what, int extra) {
		logI("player error " + what + ", " + extra);
		mLoadingView.updateLoadingProgress(100);
		if (mController != null) {
			mController.onError();
		}
		super.onPlayerError(what, extra);
	}

	@Override
	protected void onPlayerCompletion() {
		if (mController != null) {
			mController.onCompletion();
			// onPaused after onCompletion stops both controller timers and refreshes the shown
			// progress to the end.
			mController.onPaused();
		}
		super.onPlayerCompletion();
	}

	// ---------------- Activity 生命周期 ----------------

	public void onActivityResume() {
		if (mPausedByActivity) {
			mPausedByActivity = false;
			start();
		}
	}

	public void onActivityPause() {
		if (isPlaying()) {
			pause();
			mPausedByActivity = true;
		}
		onSaveState();
	}

	public void onActivityDestroy() {
		onSaveState();
		// stopPlayback releases the device and its completion task; onDetachFromPlayer then
		// cancels the controller's timers.
		stopPlayback();
		if (mController != null) {
			mController.onDetachFromPlayer();
		}
	}

	// ---------------- 屏幕方向 ----------------

	@Override
	protected void onScreenOrientationChangeToLandscape() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			// The height is saved before it is replaced, so portrait can put it back.
			mPortraitHeight = lp.height;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			setLayoutParams(lp);
		}
		if (mActivity != null) {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 全屏只留画面：同一父布局里显示着的其他视图先隐藏
		ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
		// Only siblings that were VISIBLE are hidden and recorded, so views that were already
		// hidden stay hidden on return.
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child != this && child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.GONE);
				mHiddenPageViews.add(child);
			}
		}
		if (!isAlwaysSingleController()) {
			attachController(mLandscapeController);
		}
	}

	@Override
	protected void onScreenOrientationChangeToPortrait() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Skipped while no height has been saved, keeping whatever height the layout gave.
		if (lp != null && mPortraitHeight != -3) {
			lp.height = mPortraitHeight;
			setLayoutParams(lp);
		}
		if (mActivity != null) {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		for (View v : mHiddenPageViews) {
			v.setVisibility(View.VISIBLE);
		}
		// Cleared so the next landscape switch records afresh.
		mHiddenPageViews.clear();
		if (!isAlwaysSingleController() && mPortraitController != null) {
			attachController(mPortraitController);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mStableRatio > 0 && mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, width 1080 with ratio 16/9 gives an exact height of 607. Landscape and
			// unspecified widths keep the parent's spec.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mStableRatio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 点按画面显示/隐藏控制层 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mController != null) {
			mController.toggle();
		}
		// Returning true consumes ACTION_DOWN as well, which Android requires for the later
		// ACTION_UP to reach this view.
		return true;
	}

	protected void logI(String msg) {
		Log.i(TAG, getClass().getSimpleName() + ": " + msg);
	}
}
