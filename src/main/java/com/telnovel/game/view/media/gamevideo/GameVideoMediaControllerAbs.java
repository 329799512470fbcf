/*
 * Subclasses supply the layout ids, and initViews looks up and wires each widget, so initViews
 * must run before any method that touches them. Playback callbacks from the base controller
 * (onStart, onPaused, onError, onCompletion) keep the play button's icon and next action in step
 * with the player. The seek bar works on a 0..1000 scale that is converted to and from
 * milliseconds through the shared mDuration. Seeking is applied to mVideoView only when a touch on
 * the bar ends or a manual change finishes.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.BaseVideoView;

/**
 * 视频详情页播放器控制条(竖屏/横屏共用的部分)：播放暂停、进度条和时间、下载、全屏切换。
 * 子类给出各控件的资源id。
 */
public abstract class GameVideoMediaControllerAbs extends BaseMediaController {

	private static final int PLAY_BUTTON_STATE_PLAY = 0;
	private static final int PLAY_BUTTON_STATE_PAUSE = 1;

	private ImageView mPlayButton;
	private SeekBar mProgressBar;
	private TextView mDurationView;
	private TextView mCurrentTimeView;
	private View mDownloadView;
	private View mDisplayModeView;
	/**
	 * This is the action the next tap on the play button performs: PLAY while stopped, paused,
	 * failed or finished, and PAUSE while playing.
	 */
	private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
	private int mCurrentQualityIndex = 0;

	public GameVideoMediaControllerAbs(Context context) {
		super(context);
	}

	public GameVideoMediaControllerAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameVideoMediaControllerAbs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract int getStartViewResId();

	protected abstract int getProgressViewResId();

	protected abstract int getDownloadViewResId();

	protected abstract int getDisplayModeViewResId();

	protected abstract int getDurationTimeView();

	protected abstract int getCurrentTimeView();

	protected abstract int getPlayButtonPlayResId();

	protected abstract int getPlayButtonPauseResId();

	@Override
	protected void initViews() {
		setEnableAutoHideControloler(true);
		setEnableProgressUpdate(true);
		mPlayButton = (ImageView) findChildView(getStartViewResId());
		mPlayButton.setOnClickListener(this);
		mProgressBar = (SeekBar) findChildView(getProgressViewResId());
		// The 0..1000 scale gives tenths of a percent of the duration; progress 500 is the
		// midpoint.
		mProgressBar.setMax(1000);
		mProgressBar.setOnSeekBarChangeListener(this);
		// The bar stays disabled until onStart, so no seek happens before playback; onError
		// disables it again.
		mProgressBar.setEnabled(false);
		mDurationView = (TextView) findChildView(getDurationTimeView());
		mCurrentTimeView = (TextView) findChildView(getCurrentTimeView());
		mDownloadView = findChildView(getDownloadViewResId());
		mDownloadView.setOnClickListener(this);
		mDisplayModeView = findChildView(getDisplayModeViewResId());
		mDisplayModeView.setOnClickListener(this);
	}

	@Override
	public void setVideoView(BaseVideoView videoView) {
		super.setVideoView(videoView);
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}

	/** 当前清晰度(0 起) */
	public void setCurrentQualityIndex(int index) {
		// The index is stored even when out of range, but setCurrentDisplayQuality is called only
		// for an index within the rate_name array.
		mCurrentQualityIndex = index;
		String[] names = getResources().getStringArray(R.array.rate_name);
		if (index >= 0 && index < names.length) {
			setCurrentDisplayQuality(names[index], index);
		}
	}

	public int getCurrentQualityIndex() {
		return mCurrentQualityIndex;
	}

	@Override
	protected void setCurrentDisplayQuality(String name, int index) {
		mCurrentQualityIndex = index;
	}

	public void setDownloadViewEnable(boolean enable) {
		mDownloadView.setEnabled(enable);
	}

	@Override
	public void setDuration(int durationMS) {
		super.setDuration(durationMS);
		mDurationView.setText(BaseVideoView.msToTimeStr(durationMS));
	}

	@Override
	public void onStart() {
		super.onStart();
		// While playing, the next tap on the play button pauses, so the button shows the pause
		// icon.
		mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
		mPlayButton.setImageResource(getPlayButtonPauseResId());
		mProgressBar.setEnabled(true);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
		mPlayButton.setImageResource(getPlayButtonPlayResId());
	}

	@Override
	public void onError() {
		super.onError();
		mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
		mPlayButton.setImageResource(getPlayButtonPlayResId());
		// The progress position is kept, but the bar is disabled until playback starts again.
		mProgressBar.setEnabled(false);
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
		mPlayButton.setImageResource(getPlayButtonPlayResId());
		mProgressBar.setProgress(0);
	}

	@Override
	protected void onHide() {
		super.onHide();
	}

	@Override
	public void onUpdateProgress() {
		int currentPosition = mVideoView.getCurrentPosition();
		// The long arithmetic avoids int overflow, since 1000 * position passes the int range
		// after about 35.8 minutes. For example, position 30000 of duration 120000 gives 250. A
		// zero duration gives 0 instead of dividing by zero.
		mProgressBar.setProgress(mDuration == 0 ? 0 : (int) (1000L * currentPosition / mDuration));
	}

	@Override
	public void manualChangeProgress(float percent) {
		super.manualChangeProgress(percent);
		// Adding 0.5 rounds to the nearest step: a percent of 0.3337 gives 333.7 + 0.5, which
		// becomes 334.
		mProgressBar.setProgress((int) (mProgressBar.getMax() * percent + 0.5f));
	}

	@Override
	public void finishManualChangeProgress(float newValue) {
		super.finishManualChangeProgress(newValue);
		mProgressBar.setProgress((int) (mProgressBar.getMax() * newValue + 0.5f));
		// This step seeks the video to the position just set on the bar.
		onStopTouchSeekBar(mProgressBar);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The current-time label follows the bar: progress 250 with duration 120000 shows 30000
		// ms.
		mCurrentTimeView.setText(BaseVideoView.msToTimeStr((int) ((long) progress * mDuration / 1000)));
	}

	@Override
	protected void onStopTouchSeekBar(SeekBar seekBar) {
		mVideoView.seekTo((int) ((long) seekBar.getProgress() * mDuration / 1000));
	}

	@Override
	public void onClick(View v) {
		if (v == mPlayButton) {
			// The recorded state, not the player, decides between start and pause.
			if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
				mVideoView.start();
			} else if (mVideoView.canPause()) {
				mVideoView.pause();
			}
		} else if (v == mDisplayModeView) {
			mVideoView.switchScreenOrientation();
		} else if (v == mDownloadView) {
			((GameVideoView) mVideoView).notifyDownloadButtonClickEvent();
		}
	}
}
