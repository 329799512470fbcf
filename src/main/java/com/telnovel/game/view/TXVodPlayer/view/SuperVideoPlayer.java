/*
 * Video view with one landscape controller that plays a single address and reports events to a
 * VideoPlayCallbackImpl. The caller sets the URL, an optional start position in seconds and the
 * callback, and then loadVideo starts playback. When the player is prepared, the callback gets the
 * URL and the duration in whole seconds. Completion, the back button and the expand button are
 * also reported. Subclasses can override the protected hooks onPlayerStarted, onPlayerCompleted
 * and onExpandClicked to change those reports, and the lifecycle methods pass straight through to
 * the base view.
 */
package com.telnovel.game.view.TXVodPlayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.view.media.core.ControllerVideoView;


/**
 * 全屏点播播放器（NewVodPlayerActivity）：一个地址，从给定秒数开始，播完/返回/切换全屏回调 VideoPlayCallbackImpl。
 * 播放走 view.media.core 的播放设备。
 */
public class SuperVideoPlayer extends ControllerVideoView<MediaController> {

	private VideoPlayCallbackImpl mCallback;
	private String mPlayUrl;
	private boolean mMute;

	public SuperVideoPlayer(Context context) {
		super(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MediaController obtainPortraitController() {
		// Only the landscape controller is created; the portrait one is left null.
		return null;
	}

	@Override
	protected MediaController obtainLandscapeController() {
		return new MediaController(getContext());
	}

	@Override
	protected boolean isAlwaysSingleController() {
		return true;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	public void setPlayUrl(String url) {
		mPlayUrl = url;
		setVideoUrl(url);
	}

	public void updateUI(String title) {
		getLandscapeController().setTitle(title);
	}

	/** 起播位置（秒） */
	public void setSeek(float seconds) {
		// Seconds to milliseconds: 2.5 becomes 2500. Anything below a millisecond is truncated.
		setLastPlayPosition((int) (seconds * 1000));
	}

	public void loadVideo() {
		start();
	}

	protected void play() {
		start();
	}

	/** 跳到（秒）；还没准备好时记为起播位置 */
	protected void seekToSeconds(float seconds) {
		int ms = (int) (seconds * 1000);
		if (mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING) {
			setLastPlayPosition(ms);
		} else {
			seekTo(ms);
		}
	}

	/** 静音（播放设备不出声，只记下开关） */
	protected void setMuteInternal(boolean mute) {
		mMute = mute;
	}

	public boolean isMute() {
		return mMute;
	}

	public void setPageType(MediaController.PageType type) {
		getLandscapeController().setPageType(type);
	}

	/** 当前播放位置（秒） */
	public float getCurrentPlaybackTime() {
		// Milliseconds to fractional seconds: 1500 becomes 1.5.
		return getCurrentPosition() / 1000f;
	}

	public void onResume() {
		onActivityResume();
	}

	public void onPause() {
		onActivityPause();
	}

	public void onDestroy() {
		onActivityDestroy();
	}

	@Override
	protected void onPlayerPrepared() {
		super.onPlayerPrepared();
		if (mCallback != null) {
			VodRspData data = new VodRspData();
			data.url = mPlayUrl;
			// Integer division drops the fraction: 95800 ms is reported as 95.
			data.duration = getDuration() / 1000;
			mCallback.onLoadVideoInfo(data);
		}
	}

	@Override
	protected void onPlayerStart() {
		super.onPlayerStart();
		// The subclass hook runs after the base class has handled the start.
		onPlayerStarted();
	}

	@Override
	protected void onPlayerCompletion() {
		super.onPlayerCompletion();
		onPlayerCompleted();
	}

	/** 开始播放后 */
	protected void onPlayerStarted() {
	}

	/** 播放完成后 */
	protected void onPlayerCompleted() {
		if (mCallback != null) {
			mCallback.onPlayFinish();
		}
	}

	/** 点了全屏切换 */
	protected void onExpandClicked() {
		if (mCallback != null) {
			mCallback.onSwitchPageType();
		}
	}

	/**
	 * Package-private, called by MediaController's back button.
	 */
	void notifyBack() {
		if (mCallback != null) {
			mCallback.onBack();
		}
	}

	void notifySwitchPageType() {
		onExpandClicked();
	}

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onPlayFinish();

		void onSwitchPageType();

		void onBack();

		void onLoadVideoInfo(VodRspData videoRspData);
	}
}
