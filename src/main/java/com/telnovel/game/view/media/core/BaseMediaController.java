/*
 * Base for a player control overlay that inflates a subclass layout and shows and hides itself. On
 * a main-thread Handler it runs two tasks: one hides the overlay after 3 seconds of play without
 * interaction, and one refreshes progress every 500 ms while playing. The owning video view calls
 * setVideoView and then forwards player events (onStart, onPaused, onError, onCompletion,
 * onDetachFromPlayer), which start or cancel those tasks. Seek-bar touches and manual gestures set
 * a tracking flag that suppresses both automatic hiding and progress refresh while the user drags.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放控制层基类：载入 getContentView() 的布局后调 initViews()；显示/隐藏、自动隐藏、定时刷新进度。
 */
public abstract class BaseMediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/** 无操作 3 秒后自动隐藏 */
	private static final int AUTO_HIDE_DELAY = 3000;
	/**
	 * Period in ms between progress refreshes while playing.
	 */
	private static final int PROGRESS_INTERVAL = 500;

	protected BaseVideoView mVideoView;
	/** 时长（毫秒） */
	protected int mDuration;

	private boolean mShowing;
	private boolean mEnableAutoHide;
	private boolean mEnableProgressUpdate;
	private boolean mNeedAutoShowWhenChangeActivate;
	/**
	 * True while the user drags the seek bar or a gesture changes progress. It is cleared by
	 * onStopTouchSeekBar or finishManualChangeProgress.
	 */
	private boolean mTrackingTouch;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public BaseMediaController(Context context) {
		super(context);
		initContent();
	}

	public BaseMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent();
	}

	public BaseMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContent();
	}

	/**
	 * Runs inside the superclass constructor, so a subclass's getContentView and initViews execute
	 * before the subclass's own field initializers. A subclass field with an explicit initializer
	 * would overwrite what initViews assigned to it.
	 */
	private void initContent() {
		LayoutInflater.from(getContext()).inflate(getContentView(), this, true);
		initViews();
	}

	protected abstract int getContentView();

	protected abstract void initViews();

	protected abstract TextView getTitleTextView();

	public void setVideoView(BaseVideoView videoView) {
		this.mVideoView = videoView;
	}

	protected View findChildView(int id) {
		return findViewById(id);
	}

	public void setTitle(CharSequence title) {
		TextView tv = getTitleTextView();
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setEnableAutoHideControloler(boolean enable) {
		mEnableAutoHide = enable;
	}

	public void setEnableProgressUpdate(boolean enable) {
		mEnableProgressUpdate = enable;
	}

	public void setNeedAutoShowWhenChangeActivate(boolean need) {
		mNeedAutoShowWhenChangeActivate = need;
	}

	public boolean isNeedAutoShowWhenChangeActivate() {
		return mNeedAutoShowWhenChangeActivate;
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Removing the progress task before posting keeps a single refresh chain. Without it, repeated
	 * show calls would start parallel 500 ms loops.
	 */
	public void show() {
		mShowing = true;
		onShow();
		scheduleAutoHide();
		if (mEnableProgressUpdate) {
			mHandler.removeCallbacks(mProgressTask);
			mHandler.post(mProgressTask);
		}
	}

	public void hide() {
		mShowing = false;
		mHandler.removeCallbacks(mAutoHideTask);
		onHide();
	}

	public void toggle() {
		if (mShowing) {
			hide();
		} else {
			show();
		}
	}

	protected void onShow() {
		setVisibility(View.VISIBLE);
	}

	protected void onHide() {
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Each call cancels the pending hide and starts the 3 s count again, so a click or a seek-bar
	 * release restarts it. Nothing is scheduled when auto-hide is off, no video view is set, or
	 * the video is not playing.
	 */
	private void scheduleAutoHide() {
		mHandler.removeCallbacks(mAutoHideTask);
		if (mEnableAutoHide && mVideoView != null && mVideoView.isPlaying()) {
			mHandler.postDelayed(mAutoHideTask, AUTO_HIDE_DELAY);
		}
	}

	private final Runnable mAutoHideTask = new Runnable() {
		@Override
		public void run() {
			// Rechecked when the timer fires, because the video may have paused or a drag may have
			// begun during the 3 s.
			if (mVideoView != null && mVideoView.isPlaying() && !mTrackingTouch) {
				hide();
			}
		}
	};

	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			if (mVideoView != null && !mTrackingTouch) {
				onUpdateProgress();
			}
			// Reposts itself only while enabled and playing, so a pause or completion ends the
			// loop after one last refresh.
			if (mEnableProgressUpdate && mVideoView != null && mVideoView.isPlaying()) {
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	// 播放器事件
	public void onStart() {
		// Duration is read again at start because the player only knows it once prepared.
		if (mVideoView != null) {
			setDuration(mVideoView.getDuration());
		}
		scheduleAutoHide();
		if (mEnableProgressUpdate) {
			mHandler.removeCallbacks(mProgressTask);
			mHandler.post(mProgressTask);
		}
	}

	public void onPaused() {
		// Both tasks stop, then one final refresh makes the shown position match where playback
		// stopped.
		mHandler.removeCallbacks(mAutoHideTask);
		mHandler.removeCallbacks(mProgressTask);
		if (mVideoView != null) {
			onUpdateProgress();
		}
	}

	public void onError() {
		mHandler.removeCallbacks(mProgressTask);
	}

	public void onCompletion() {
		mHandler.removeCallbacks(mProgressTask);
	}

	/** 控制层被播放器放下（换方向）时调用 */
	public void onDetachFromPlayer() {
		// Cancels pending callbacks so a controller removed from the player keeps no timers
		// running against it.
		mHandler.removeCallbacks(mAutoHideTask);
		mHandler.removeCallbacks(mProgressTask);
	}

	public void setDuration(int durationMS) {
		mDuration = durationMS;
	}

	/** 定时刷新进度，子类更新进度条 */
	public void onUpdateProgress() {
	}

	/** 手势拖动中，percent 0~1 */
	public void manualChangeProgress(float percent) {
		mTrackingTouch = true;
	}

	/** 手势拖动结束 */
	public void finishManualChangeProgress(float newValue) {
		mTrackingTouch = false;
	}

	protected void setCurrentDisplayQuality(String name, int index) {
	}

	protected VerticalProgressTipView getBrightView() {
		return null;
	}

	protected VerticalProgressTipView getVolumeView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		scheduleAutoHide();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mTrackingTouch = true;
		mHandler.removeCallbacks(mAutoHideTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Subclasses overriding onStopTouchSeekBar need to call the base version, which clears the
		// tracking flag and restarts the auto-hide timer.
		onStopTouchSeekBar(seekBar);
	}

	protected void onStopTouchSeekBar(SeekBar seekBar) {
		mTrackingTouch = false;
		scheduleAutoHide();
	}
}
