/*
 * A media controller with play/pause, a seek bar, time labels, a quality popup and favourite and
 * download buttons. Player callbacks (onStart, onPaused, onError, onCompletion) switch the play
 * icon and whether seeking is allowed. The seek bar runs on a 0–1000 scale, and mDuration converts
 * it to and from milliseconds for display and seeking. Download and favourite taps are forwarded
 * to the attached NewsVideoView, which passes them to its listener.
 */
package com.telnovel.game.view.media.newsvideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.util.L;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.RateSwitcherPopupWindow;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

import java.util.ArrayList;

public class NewsVideoMediaController extends BaseMediaController {

	// player ui
	private ImageView mPlayButton;

	private SeekBar mProgressBar;

	private TextView mDurationView;

	private TextView mCurrentTimeView;

	/**
	 * Values of mPlayButtonState: PLAY means a tap starts playback, PAUSE means a tap pauses it.
	 */
	private int PLAY_BUTTON_STATE_PLAY = 0;

	private int PLAY_BUTTON_STATE_PAUSE = 1;

	private ImageView mDownloadView;

	private ImageView mFavImageView;

	private TextView mRateTextView;

	private RateSwitcherPopupWindow mRateSwitcher;

	/**
	 * Starts in PLAY; onStart switches it to PAUSE and onPaused switches it back.
	 */
	private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;

	public NewsVideoMediaController(Context context) {
		super(context);
	}

	@Override
	protected int getContentView() {
		return R.layout.media_controller_news_video;
	}

	@Override
	protected void initViews() {
		
		setEnableAutoHideControloler(true);
		setEnableProgressUpdate(true);
		setNeedAutoShowWhenChangeActivate(true);
		
		// 第一层
		findViewById(R.id.iv_media_controller_back).setOnClickListener(this);
		mPlayButton = (ImageView) findChildView(R.id.iv_media_controller_play);
		mPlayButton.setOnClickListener(this);

		mProgressBar = (SeekBar) findChildView(R.id.sb_media_controller_progress);
		// A max of 1000 gives per-mille resolution; every conversion below multiplies or divides
		// by 1000. Seeking stays disabled until onStart.
		mProgressBar.setMax(1000);
		mProgressBar.setOnSeekBarChangeListener(this);
		mProgressBar.setEnabled(false);
		mDurationView = (TextView) findChildView(R.id.tv_media_controller_duration_time);
		mCurrentTimeView = (TextView) findChildView(R.id.tv_media_controller_current_time);

		mRateTextView = (TextView) findChildView(R.id.tv_media_controller_rate);
		mRateTextView.setOnClickListener(this);
		mRateSwitcher = new RateSwitcherPopupWindow(getContext());
		
		mFavImageView = (ImageView) findChildView(R.id.iv_media_controller_fav);
		mFavImageView.setOnClickListener(this);
		
		mDownloadView = (ImageView) findChildView(R.id.iv_media_controller_download);
		mDownloadView.setOnClickListener(this);
	}
	
	@Override
	public void setVideoView(BaseVideoView view) {
		super.setVideoView(view);
		// The popup gets the same video view so that a quality choice acts on it.
		mRateSwitcher.setVideoView(view);
	}
	
	public void setM3U8List(ArrayList<M3u8> array) {
		mRateSwitcher.setM3U8List(array);
	}	
	
	void setCurrentRate(int rate) {
		String[] strs = getResources().getStringArray(R.array.rate_name);
		// The label changes only for an index inside rate_name; an out-of-range index still goes
		// to the popup.
		if ((rate >= 0) && (rate < strs.length)) {
			mRateTextView.setText(strs[rate]);
		}
		mRateSwitcher.setCurrentSelectedItem(rate);
	}
	
	@Override
	protected void setCurrentDisplayQuality(String name, int index) {
		mRateTextView.setText(name);
		mRateSwitcher.setCurrentSelectedItem(index);
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		mProgressBar.setProgress(0);
	}

	@Override
	public void setDuration(int durationMS) {
		super.setDuration(durationMS);
		// Prefixed with "/" so it reads as the total after the current-time label.
		mDurationView.setText("/" + BaseVideoView.msToTimeStr(durationMS));
	}

	@Override
	public void onError() {
		super.onError();
		// Seeking stays off after an error until the next onStart.
		mProgressBar.setEnabled(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
		mPlayButton.setImageResource(R.drawable.icon_media_pause_selector);
		mProgressBar.setEnabled(true);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
		mPlayButton.setImageResource(R.drawable.icon_media_play_selector);
	}

	@Override
	protected void onShow() {
		setVisibility(View.VISIBLE);
		findViewById(R.id.v_temp_top).setVisibility(View.VISIBLE);
		findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHide() {
		// The controller stays visible while its top and bottom bars go INVISIBLE, keeping their
		// space in the layout; the quality popup is closed too.
		setVisibility(View.VISIBLE);
		findViewById(R.id.v_temp_top).setVisibility(View.INVISIBLE);
		findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
		mRateSwitcher.dismiss();
	}

	@Override
	public void manualChangeProgress(float percent) {
		super.manualChangeProgress(percent);
		L.i("ADAD", "manualChangeProgress: " + percent);
		// Rounds to the nearest step: 0.3456 → 345.6 + 0.5 = 346.1 → 346.
		mProgressBar.setProgress((int)(mProgressBar.getMax() * percent + 0.5f));
	}
	
	@Override
	public void finishManualChangeProgress(float newValue) {
		super.finishManualChangeProgress(newValue);
		mProgressBar.setProgress((int) (mProgressBar.getMax() * newValue + 0.5));
		// Reuses the seek-bar release path so the player seeks to the rounded position.
		onStopTouchSeekBar(mProgressBar);
	}

	@Override
	public void onUpdateProgress() {
		int currentPosition = mVideoView.getCurrentPosition();
		// The long multiply avoids int overflow (3,000,000 ms × 1000 exceeds 2,147,483,647); a
		// zero duration gives 0. Example: 90,000 of 360,000 ms → 250.
		mProgressBar.setProgress((mDuration == 0) ? 0 : (int) (1000L * currentPosition / mDuration));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		super.onProgressChanged(seekBar, progress, fromUser);
		// Reverse mapping: progress 250 with duration 360,000 ms → 90,000 ms.
		mCurrentTimeView.setText(BaseVideoView.msToTimeStr((int) ((long) progress * mDuration / 1000)));
	}
	
	@Override
	protected void onStopTouchSeekBar(SeekBar seekBar) {
		super.onStopTouchSeekBar(seekBar);
		mVideoView.seekTo((int) ((long) seekBar.getProgress() * mDuration / 1000));
	}

	@Override
	protected TextView getTitleTextView() {
		return (TextView) findChildView(R.id.tv_media_controller_title);
	}
	
	@Override
	protected VerticalProgressTipView getBrightView() {
		return (VerticalProgressTipView) findChildView(R.id.bright_view);
	}
	
	@Override
	protected VerticalProgressTipView getVolumeView() {
		return (VerticalProgressTipView) findChildView(R.id.volume_view);
	}
	
	public void setHasFav(boolean fav) {
		mFavImageView.setImageResource(fav ? R.drawable.icon_media_has_fav : R.drawable.icon_media_fav);
	}
	
	public void setDownloadViewEnable(boolean enable) {
		mDownloadView.setEnabled(enable);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.iv_media_controller_play:
				// The stored state, not the player, decides the action; pause is skipped when the
				// player reports it cannot pause.
				if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
					mVideoView.start();
				} else {
					if (mVideoView.canPause()) {
						mVideoView.pause();
					}
				}
				break;
			case R.id.iv_media_controller_back:
				// Back reports completion to the player's event listener.
				mVideoView.getPlayerEventListener().onCompleted();
				break;
			case R.id.iv_media_controller_download:
				((NewsVideoView)mVideoView).notifyDownloadButtonClickEvent();
				break;
			case R.id.iv_media_controller_fav:
				((NewsVideoView)mVideoView).notifyFavButtonClickEvent();
				break;
				
			case R.id.tv_media_controller_rate:
				showRateSwitcher();
				break;
		}
	}
	
	private void showRateSwitcher() {
		// Drops the popup below the rate label, offset by this controller's height.
		mRateSwitcher.showAsDropDown(mRateTextView, getHeight());
	}
}
