/*
 * Control bar for the video player, built on the base controller's seek and click handling.
 * initViews binds the back, play, expand and progress views. The seek bar is fixed at 0–1000, so
 * progress is per mille of the duration. onUpdateProgress maps the play position onto that scale,
 * and onStopTouchSeekBar maps it back to milliseconds. Clicks go to the SuperVideoPlayer being
 * controlled, for back, play/pause and full-screen switching.
 */
package com.telnovel.game.view.TXVodPlayer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.BaseVideoView;

/**
 * 点播播放器的控制栏：返回、标题、播放/暂停、进度、全屏切换。
 */
public class MediaController extends BaseMediaController {

	/** 小屏 / 全屏 */
	public enum PageType {
		SHRINK, EXPAND
	}

	private ImageView mPlayButton;
	private SeekBar mProgressBar;
	private TextView mCurrentTimeView;
	private TextView mDurationView;
	private ImageView mExpandView;

	public MediaController(Context context) {
		super(context);
	}

	@Override
	protected int getContentView() {
		return R.layout.vod_media_controller;
	}

	@Override
	protected void initViews() {
		setEnableAutoHideControloler(true);
		setEnableProgressUpdate(true);
		findChildView(R.id.iv_media_controller_back).setOnClickListener(this);
		mPlayButton = (ImageView) findChildView(R.id.iv_media_controller_play);
		mPlayButton.setOnClickListener(this);
		mProgressBar = (SeekBar) findChildView(R.id.sb_media_controller_progress);
		// A fixed scale of 1000 steps, whatever the video length.
		mProgressBar.setMax(1000);
		mProgressBar.setOnSeekBarChangeListener(this);
		mCurrentTimeView = (TextView) findChildView(R.id.tv_media_controller_current_time);
		mDurationView = (TextView) findChildView(R.id.tv_media_controller_duration_time);
		mExpandView = (ImageView) findChildView(R.id.iv_media_controller_display);
		mExpandView.setOnClickListener(this);
	}

	@Override
	protected TextView getTitleTextView() {
		return (TextView) findChildView(R.id.tv_media_controller_title);
	}

	public void setPageType(PageType type) {
		// The expand icon is in the selected state only in EXPAND.
		mExpandView.setSelected(type == PageType.EXPAND);
	}

	@Override
	public void onStart() {
		super.onStart();
		mPlayButton.setImageResource(R.drawable.icon_media_pause);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mPlayButton.setImageResource(R.drawable.icon_media_play);
	}

	@Override
	public void setDuration(int durationMS) {
		super.setDuration(durationMS);
		mDurationView.setText(BaseVideoView.msToTimeStr(durationMS));
	}

	@Override
	public void onUpdateProgress() {
		int position = mVideoView.getCurrentPosition();
		// Example: 30000 ms of a 120000 ms video gives 1000×30000/120000 = 250. The long keeps
		// 1000×position from overflowing an int on long videos. A zero duration shows 0.
		mProgressBar.setProgress(mDuration == 0 ? 0 : (int) (1000L * position / mDuration));
		mCurrentTimeView.setText(BaseVideoView.msToTimeStr(position));
	}

	@Override
	protected void onStopTouchSeekBar(SeekBar seekBar) {
		super.onStopTouchSeekBar(seekBar);
		// The reverse mapping: progress 250 on a 120000 ms video seeks to 30000 ms.
		mVideoView.seekTo((int) ((long) seekBar.getProgress() * mDuration / 1000));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The controller must belong to a SuperVideoPlayer or a subclass; otherwise this cast
		// throws.
		SuperVideoPlayer player = (SuperVideoPlayer) mVideoView;
		switch (v.getId()) {
		case R.id.iv_media_controller_back:
			player.notifyBack();
			break;
		case R.id.iv_media_controller_play:
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			break;
		case R.id.iv_media_controller_display:
			player.notifySwitchPageType();
			break;
		}
	}
}
