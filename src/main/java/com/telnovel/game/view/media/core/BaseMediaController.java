package com.telnovel.game.view.media.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放控制条基类：布局由 getContentView() 给出，构造时加载并调用 initViews()。
 * 播放器把状态变化通知过来(onStart/onPaused/onError/onCompletion/setDuration)；
 * 打开进度更新后播放中每半秒调一次 onUpdateProgress()；打开自动隐藏后显示3秒后隐藏。
 */
public abstract class BaseMediaController extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private static final int AUTO_HIDE_DELAY = 3000;
	private static final int PROGRESS_INTERVAL = 500;

	protected BaseVideoView mVideoView;
	protected int mDuration;

	private boolean mShowing = true;
	private boolean mAutoHide = false;
	private boolean mProgressUpdate = false;
	private boolean mAutoShowWhenActivate = false;
	private boolean mTracking = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mProgressUpdate && !mTracking && mVideoView != null && mVideoView.isPlaying()) {
				onUpdateProgress();
			}
			mHandler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	public BaseMediaController(Context context) {
		super(context);
		init(context);
	}

	public BaseMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(getContentView(), this, true);
		initViews();
	}

	protected abstract int getContentView();

	protected abstract void initViews();

	protected TextView getTitleTextView() {
		return null;
	}

	protected VerticalProgressTipView getBrightView() {
		return null;
	}

	protected VerticalProgressTipView getVolumeView() {
		return null;
	}

	protected void onShow() {
		setVisibility(View.VISIBLE);
	}

	protected void onHide() {
		setVisibility(View.INVISIBLE);
	}

	public View findChildView(int id) {
		return findViewById(id);
	}

	public void setVideoView(BaseVideoView videoView) {
		mVideoView = videoView;
	}

	public void setTitle(CharSequence title) {
		TextView tv = getTitleTextView();
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setEnableAutoHideControloler(boolean enable) {
		mAutoHide = enable;
	}

	public void setEnableProgressUpdate(boolean enable) {
		mProgressUpdate = enable;
	}

	public void setNeedAutoShowWhenChangeActivate(boolean need) {
		mAutoShowWhenActivate = need;
	}

	public boolean isNeedAutoShowWhenChangeActivate() {
		return mAutoShowWhenActivate;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void show() {
		mShowing = true;
		onShow();
		scheduleAutoHide();
	}

	public void hide() {
		mHandler.removeCallbacks(mHideRunnable);
		mShowing = false;
		onHide();
	}

	private void scheduleAutoHide() {
		mHandler.removeCallbacks(mHideRunnable);
		if (mAutoHide && mVideoView != null && mVideoView.isPlaying()) {
			mHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
		}
	}

	public void onStart() {
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.post(mProgressRunnable);
		scheduleAutoHide();
	}

	public void onPaused() {
		mHandler.removeCallbacks(mHideRunnable);
		if (!mShowing) {
			show();
		}
	}

	public void onError() {
		mHandler.removeCallbacks(mProgressRunnable);
		show();
	}

	public void onCompletion() {
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.removeCallbacks(mHideRunnable);
		mShowing = true;
		onShow();
	}

	public void setDuration(int durationMS) {
		mDuration = durationMS;
	}

	public void onUpdateProgress() {
	}

	/** 手势拖动进度中(0~1) */
	public void manualChangeProgress(float percent) {
		if (!mShowing) {
			show();
		}
		mHandler.removeCallbacks(mHideRunnable);
		mTracking = true;
	}

	/** 手势拖动结束 */
	public void finishManualChangeProgress(float newValue) {
		mTracking = false;
		scheduleAutoHide();
	}

	protected void setCurrentDisplayQuality(String name, int index) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mTracking = true;
		mHandler.removeCallbacks(mHideRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mTracking = false;
		onStopTouchSeekBar(seekBar);
		scheduleAutoHide();
	}

	protected void onStopTouchSeekBar(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点空白处显示/隐藏控制条
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mShowing) {
				hide();
			} else {
				show();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mHideRunnable);
		mHandler.removeCallbacks(mProgressRunnable);
	}
}
